/*
 * Persists one record per notice in a private preferences file, keyed by the notice id as a
 * decimal string, with showType, lastShowTime and showCount held as a small JSON object. The file
 * is reached through the SDK context on every call, so before the SDK has a context, find returns
 * null and writes are dropped. insert and update do the same thing: a write replaces whatever was
 * stored for that id.
 */
package com.zeus.core.impl.data.notice;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.data.notice.record.NoticeRecord;

/**
 * Keeps the notice records, one JSON entry per notice id, in the preferences file
 * "zeus_notice_store".
 */
public class NoticeStore {
    private static final NoticeStore INSTANCE = new NoticeStore();

    public static NoticeStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ZeusSDK.getInstance().getContext();
        // Returning null instead of failing lets find and update treat a missing context like an
        // empty store.
        return context == null ? null : context.getSharedPreferences("zeus_notice_store", Context.MODE_PRIVATE);
    }

    public synchronized NoticeRecord find(int id) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(String.valueOf(id), null);
        if (json == null) {
            return null;
        }
        // The id is not part of the stored JSON; it comes from the key, and fields missing from
        // the JSON read as 0.
        JSONObject object = JSON.parseObject(json);
        NoticeRecord record = new NoticeRecord();
        record.setId(id);
        record.setShowType(object.getIntValue("showType"));
        record.setLastShowTime(object.getLongValue("lastShowTime"));
        record.setShowCount(object.getIntValue("showCount"));
        return record;
    }

    public synchronized void insert(NoticeRecord record) {
        update(record);
    }

    public synchronized void update(NoticeRecord record) {
        SharedPreferences prefs = prefs();
        if (prefs != null && record != null) {
            JSONObject object = new JSONObject();
            object.put("showType", record.getShowType());
            object.put("lastShowTime", record.getLastShowTime());
            object.put("showCount", record.getShowCount());
            // apply writes to disk in the background, but SharedPreferences holds the edit in
            // memory at once, so a find right after this call already sees the new values.
            prefs.edit().putString(String.valueOf(record.getId()), object.toJSONString()).apply();
        }
    }
}
