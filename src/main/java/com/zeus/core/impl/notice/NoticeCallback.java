/*
 * Parses the server's notice list, decides for each notice whether it should be shown now by using
 * a stored NoticeRecord, and passes the chosen notices to the main thread for display. Each JSON
 * entry is checked against NoticeStore. An unseen id gets a fresh record and is shown. A known id
 * is judged by its show type, last show time and show count. A failed load is only logged.
 */
package com.zeus.core.impl.notice;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.data.notice.NoticeStore;
import com.zeus.core.impl.data.notice.record.NoticeRecord;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web通告消息加载回调
 */
final class NoticeCallback implements RequestCallback {

    /**
     * Kept for the display step; NoticeDisplayTask receives this callback and can reach the
     * activity through it.
     */
    final Activity hostActivity;

    NoticeCallback(Activity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        // A null or empty body means nothing is parsed or shown.
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                List<NoticeMessage> messages = new ArrayList<>();
                // The body must be a JSON array; a JSONException here, or from a missing or
                // mistyped field below, aborts the whole list, so notices already collected are
                // not shown either.
                JSONArray jsonArray = new JSONArray(responseBody);

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        int id = jsonObject.getInt("id");
                        int importance = jsonObject.getInt("importance");
                        int type = jsonObject.getInt("showType");

                        // Entries with an empty title or content are skipped without touching the
                        // store.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            boolean isShowNotice = false;

                            NoticeRecord record = NoticeStore.getInstance().find(id);
                            // First sighting of this id: it is stored with no show history (last
                            // show time -1, count 0) and shown whatever its type.
                            if (record == null) {
                                record = new NoticeRecord();
                                record.setId(id);
                                record.setShowType(type);
                                record.setLastShowTime(-1L);
                                record.setShowCount(0);
                                NoticeStore.getInstance().insert(record);
                                isShowNotice = true;
                            } else {
                                // The server's current show type overwrites the stored one, so the
                                // checks below use the latest type.
                                record.setShowType(type);
                                int showType = record.getShowType();
                                long lastShowTime = record.getLastShowTime();
                                int showCount = record.getShowCount();

                                // Daily notices compare dates: one last shown yesterday at 23:00
                                // and checked today at 08:00 gives different dates and is shown
                                // again, while one already shown earlier today is not.
                                if (showType == NoticeShowType.TYPE_EVERY_DAY_ONCE.getValue()) {
                                    // 每日显示一次
                                    if (lastShowTime <= 0) {
                                        isShowNotice = true;
                                    } else if (DateUtils.getDateOfYearMonthDay(lastShowTime) != DateUtils.getDateOfYearMonthDay(System.currentTimeMillis())) {
                                        isShowNotice = true;
                                    }
                                } else if (showType == NoticeShowType.TYPE_ONLY_ONCE.getValue()) {
                                    // 只显示一次
                                    if (showCount <= 0) {
                                        isShowNotice = true;
                                    }
                                } else {
                                    // Any other show type value is shown on every load.
                                    isShowNotice = true;
                                }

                                // Stores the updated show type; this step does not change last
                                // show time or show count.
                                NoticeStore.getInstance().update(record);
                            }

                            if (isShowNotice) {
                                NoticeMessage message = new NoticeMessage();
                                message.setId(id);
                                message.setTitle(title);
                                message.setContent(content);
                                message.setImportance(importance);
                                messages.add(message);
                            }
                        }
                    }
                }
                // Messages are sorted by NoticeMessage's own ordering before being handed to
                // NoticeDisplayTask on the main thread.
                if (messages.size() > 0) {
                    Collections.sort(messages);
                    LogUtils.d(NoticeLoader.logTag, "[notification message list] " + messages);
                    ZeusSDK.getInstance().runOnMainThread(new NoticeDisplayTask(this, messages));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int code, String desc) {
        // No notice is shown and the store is not touched on failure.
        LogUtils.w(NoticeLoader.logTag, "[load notification message failed] code=" + code + ",msg=" + desc);
    }
}
