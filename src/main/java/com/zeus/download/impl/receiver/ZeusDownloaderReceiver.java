/*
 * Resumes an APK download when its notification is tapped. It checks the broadcast action, reads
 * the notification id and the serialized ApkDownloadParams from the intent, cancels that
 * notification and restarts the download through ApkDownloadManager. If the intent, its action or
 * the params are missing, nothing is cancelled or started.
 */
package com.zeus.download.impl.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.download.impl.apk.ApkDownloadParams;
import com.zeus.log.api.LogUtils;

/**
 * A tap on a paused or failed download's notification ("continue_download_action"): the
 * notification goes and the download goes on from where it stopped.
 */
public class ZeusDownloaderReceiver extends BroadcastReceiver {
    private static final String TAG = ZeusDownloaderReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action stops here, before the notification or the download is
        // touched.
        if (intent == null || !"continue_download_action".equals(intent.getAction())) {
            return;
        }
        // An absent id extra reads as 0, and that id is the one cancelled below.
        int id = intent.getIntExtra("zeus_download_notification_id", 0);
        ApkDownloadParams params = (ApkDownloadParams) intent.getSerializableExtra("zeus_download_notification_param");
        // The save-dir extra is only logged; the resumed download takes everything it needs from
        // params.
        LogUtils.d(TAG, "[continue download] id=" + id + ",dir=" + intent.getStringExtra("zeus_download_save_dir"));
        // Without params there is nothing to resume, so the notification is left showing.
        if (params == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
        ApkDownloadManager.startDownload(params, true, null, null);
    }
}
