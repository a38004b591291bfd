/*
 * Shows the messages as a chain of AlertDialogs. run shows the message at index and advances
 * index, and each dialog's dismissal calls run again for the next message. The chain ends when the
 * list is used up or the host activity is missing or finishing. Just after a dialog is shown, that
 * message's NoticeRecord in NoticeStore gets the current time as last show time, and its show
 * count goes up by one.
 */
package com.zeus.core.impl.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zeus.core.impl.data.notice.NoticeStore;
import com.zeus.core.impl.data.notice.record.NoticeRecord;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * Shows the notices one after another on the host activity, and records each one shown so the
 * show rules (once a day, only once) hold the next time.
 */
final class NoticeDisplayTask implements Runnable, DialogInterface.OnDismissListener {
    final NoticeCallback callback;
    final List<NoticeMessage> messages;
    /**
     * Position of the next message. It only moves forward, so one task shows each message at most
     * once.
     */
    private int index;

    NoticeDisplayTask(NoticeCallback callback, List<NoticeMessage> messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        Activity activity = callback.hostActivity;
        // A missing or finishing activity stops the chain at this point, and the messages after it
        // are not shown by this call.
        if (activity == null || activity.isFinishing() || index >= messages.size()) {
            return;
        }
        NoticeMessage message = messages.get(index++);
        LogUtils.d(NoticeLoader.logTag, "[show notice] " + message);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(message.getTitle())
                .setMessage(message.getContent())
                .setPositiveButton("知道了", null)
                .create();
        dialog.setOnDismissListener(this);
        dialog.show();
        // A message with no stored record is still shown. It just leaves no show time or count
        // behind.
        NoticeRecord record = NoticeStore.getInstance().find(message.getId());
        if (record != null) {
            record.setLastShowTime(System.currentTimeMillis());
            record.setShowCount(record.getShowCount() + 1);
            NoticeStore.getInstance().update(record);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        run();
    }
}
