/*
 * Keeps the counters in the database file zeus_analytics.db with two tables: user_record, read and
 * written only at row id 1, and daily_record, one row per date string. Every public method is
 * synchronized on the store, so calls from several threads run one at a time. init only builds the
 * helper; SQLiteOpenHelper opens or creates the file on the first read or write. close releases it
 * and clears the helper, and a later init sets up a new one.
 */
package com.zeus.analytics.impl.dispatch.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.impl.dispatch.storage.entity.DailyRecord;
import com.zeus.analytics.impl.dispatch.storage.entity.UserRecord;
import com.zeus.log.api.LogUtils;

/**
 * SQLite store of the analytics counters: one user record and one record per day. Every call
 * before init, or after close, does nothing and reads null.
 */
public class AnalyticsStore {

    private static final String TAG = "com.zeus.analytics.impl.dispatch.storage.AnalyticsStore";
    private static final String DB_NAME = "zeus_analytics.db";
    private static final String USER = "user_record";
    private static final String DAILY = "daily_record";
    /**
     * Selection that ties every user-record query and update to id 1; insertUserRecord puts that
     * id into the values itself.
     */
    private static final String USER_ROW = "id = 1";

    private SQLiteOpenHelper helper;

    /**
     * Uses the application context and schema version 1; no file is opened here, so opening errors
     * surface on the first query or write.
     */
    public synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file is first created; these column names must match
                // queryUserRecord, queryDailyRecord and both values helpers.
                db.execSQL("CREATE TABLE " + USER + " (id INTEGER PRIMARY KEY, user_id TEXT, create_time INTEGER,"
                        + " version_code INTEGER, version_name TEXT, total_launch_count INTEGER,"
                        + " total_recharge_count INTEGER, total_recharge_money INTEGER,"
                        + " total_show_reward_ad_count INTEGER, user_source TEXT, user_tag TEXT, user_stage TEXT,"
                        + " user_max_round TEXT, user_level INTEGER, user_vip INTEGER)");
                // date as primary key allows one row per date, which is the conflict
                // insertDailyRecord replaces on.
                db.execSQL("CREATE TABLE " + DAILY + " (date TEXT PRIMARY KEY, recharge_count INTEGER,"
                        + " recharge_money INTEGER, show_reward_ad_count INTEGER)");
            }

            // Empty while the version passed above stays 1; a higher version would arrive here
            // with no migration.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns null with no helper, with no id 1 row, or when anything throws, so null alone does
     * not say which.
     */
    public synchronized UserRecord queryUserRecord() {
        if (helper == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(USER, null, USER_ROW, null, null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            UserRecord r = new UserRecord();
            r.setUserId(c.getString(c.getColumnIndex("user_id")));
            r.setCreateTime(c.getLong(c.getColumnIndex("create_time")));
            r.setVersionCode(c.getInt(c.getColumnIndex("version_code")));
            r.setVersionName(c.getString(c.getColumnIndex("version_name")));
            r.setTotalLaunchCount(c.getInt(c.getColumnIndex("total_launch_count")));
            r.setTotalRechargeCount(c.getInt(c.getColumnIndex("total_recharge_count")));
            r.setTotalRechargeMoney(c.getInt(c.getColumnIndex("total_recharge_money")));
            r.setTotalShowRewardAdCount(c.getInt(c.getColumnIndex("total_show_reward_ad_count")));
            r.setUserSource(c.getString(c.getColumnIndex("user_source")));
            r.setUserTag(c.getString(c.getColumnIndex("user_tag")));
            r.setUserStage(c.getString(c.getColumnIndex("user_stage")));
            r.setUserMaxRound(c.getString(c.getColumnIndex("user_max_round")));
            r.setUserLevel(c.getInt(c.getColumnIndex("user_level")));
            r.setUserVip(c.getInt(c.getColumnIndex("user_vip")));
            return r;
        } catch (Exception e) {
            LogUtils.e(TAG, "[query user record failed] " + e);
            return null;
        } finally {
            // Closes the cursor on each exit, the early null return and the catch included.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Writes the record as row id 1; CONFLICT_REPLACE removes an existing id 1 row and inserts the
     * new one whole, so every column takes the record's value.
     */
    public synchronized void insertUserRecord(UserRecord record) {
        if (helper != null) {
            ContentValues values = values(record);
            values.put("id", 1);
            helper.getWritableDatabase().insertWithOnConflict(USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Rewrites all columns of the id 1 row; when that row is missing nothing is written, because
     * update never inserts.
     */
    public synchronized void updateUserRecord(UserRecord record) {
        if (helper != null) {
            helper.getWritableDatabase().update(USER, values(record), USER_ROW, null);
        }
    }

    /**
     * Null date, no helper, no matching row or a failing query all give null; the returned date is
     * the argument, not read from the cursor.
     */
    public synchronized DailyRecord queryDailyRecord(String date) {
        if (helper == null || date == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(DAILY, null, "date = ?", new String[]{date}, null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            DailyRecord r = new DailyRecord();
            r.setDate(date);
            r.setRechargeCount(c.getInt(c.getColumnIndex("recharge_count")));
            r.setRechargeMoney(c.getInt(c.getColumnIndex("recharge_money")));
            r.setShowRewardAdCount(c.getInt(c.getColumnIndex("show_reward_ad_count")));
            return r;
        } catch (Exception e) {
            LogUtils.e(TAG, "[query daily record failed] " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * A row with the same date is replaced whole, so counters not set on the record go back to 0.
     */
    public synchronized void insertDailyRecord(DailyRecord record) {
        if (helper != null) {
            helper.getWritableDatabase().insertWithOnConflict(DAILY, null, values(record), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Matches the row by record.getDate(); with no such row the call changes nothing.
     */
    public synchronized void updateDailyRecord(DailyRecord record) {
        if (helper != null) {
            helper.getWritableDatabase().update(DAILY, values(record), "date = ?", new String[]{record.getDate()});
        }
    }

    /**
     * After this every method takes its no-helper path until init runs again.
     */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * No id here: update keeps the row's id and insertUserRecord adds it separately.
     */
    private static ContentValues values(UserRecord r) {
        ContentValues v = new ContentValues();
        v.put("user_id", r.getUserId());
        v.put("create_time", r.getCreateTime());
        v.put("version_code", r.getVersionCode());
        v.put("version_name", r.getVersionName());
        v.put("total_launch_count", r.getTotalLaunchCount());
        v.put("total_recharge_count", r.getTotalRechargeCount());
        v.put("total_recharge_money", r.getTotalRechargeMoney());
        v.put("total_show_reward_ad_count", r.getTotalShowRewardAdCount());
        v.put("user_source", r.getUserSource());
        v.put("user_tag", r.getUserTag());
        v.put("user_stage", r.getUserStage());
        v.put("user_max_round", r.getUserMaxRound());
        v.put("user_level", r.getUserLevel());
        v.put("user_vip", r.getUserVip());
        return v;
    }

    /**
     * date is included, so update also writes the key, with the same value it matched on.
     */
    private static ContentValues values(DailyRecord r) {
        ContentValues v = new ContentValues();
        v.put("date", r.getDate());
        v.put("recharge_count", r.getRechargeCount());
        v.put("recharge_money", r.getRechargeMoney());
        v.put("show_reward_ad_count", r.getShowRewardAdCount());
        return v;
    }
}
