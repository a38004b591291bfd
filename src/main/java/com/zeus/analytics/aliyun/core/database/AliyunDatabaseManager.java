/*
 * init opens the helper over "zeus_aliyun_analytics.db". insertEventCacheModel appends events,
 * queryEventCacheModelList reads them back, and deleteEventCacheModelList removes them by id.
 * Every method locks this instance, and before init or after destroy they do nothing, with the
 * query returning an empty list.
 */
package com.zeus.analytics.aliyun.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.aliyun.core.database.model.AliyunEventCacheModel;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache of the events that arrive before privacy consent, oldest first.
 */
public class AliyunDatabaseManager {

    private static final String TAG = "com.zeus.analytics.aliyun.core.database.AliyunDatabaseManager";
    private static final String TABLE = "event_cache";

    private SQLiteOpenHelper helper;

    public synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "zeus_aliyun_analytics.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column order here fixes the indexes the query reads: 0 is id, 1 category, 2
                // name and 3 info.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_category TEXT, event_name TEXT, event_info TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void destroy() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public synchronized void insertEventCacheModel(AliyunEventCacheModel model) {
        if (helper != null && model != null) {
            ContentValues values = new ContentValues();
            values.put("event_category", model.getEventCategory());
            values.put("event_name", model.getEventName());
            values.put("event_info", model.getEventInfo());
            // insert returns the new row id, or -1 when the row could not be written, and that
            // value becomes the model's id for a later delete.
            model.setId(helper.getWritableDatabase().insert(TABLE, null, values));
        }
    }

    public synchronized List<AliyunEventCacheModel> queryEventCacheModelList() {
        List<AliyunEventCacheModel> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }
        Cursor c = null;
        try {
            // With no projection, every column is selected in table order, which the index-based
            // reads below rely on.
            c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
            while (c.moveToNext()) {
                AliyunEventCacheModel model = new AliyunEventCacheModel();
                model.setId(c.getLong(0));
                model.setEventCategory(c.getString(1));
                model.setEventName(c.getString(2));
                model.setEventInfo(c.getString(3));
                list.add(model);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "[query event cache failed] " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public synchronized void deleteEventCacheModelList(List<AliyunEventCacheModel> models) {
        if (helper != null && models != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (AliyunEventCacheModel model : models) {
                // Each row is deleted by its own statement with no transaction, so a failure
                // midway leaves the earlier rows already removed.
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(model.getId())});
            }
        }
    }
}
