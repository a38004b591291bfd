/*
 * Stores pay orders in the SQLite table pay_order_info through one shared instance. init builds
 * the helper and opens a writable handle. Each query and write then goes through getDatabase,
 * which reopens the handle if it was closed. Until init runs, and again after close, every
 * operation quietly does nothing: lookups return null or an empty list, and insertOrder returns
 * false. Rows are turned into models by readModel and written back from
 * PayOrderCacheModel.toContentValues, so the two must agree on column names.
 */
package com.zeus.pay.impl.manager.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.manager.cache.model.PayOrderCacheModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayOrderCache {

    private static final String TAG = "com.zeus.pay.impl.a.a.a";
    private static volatile PayOrderCache instance = null;
    private PayOrderDbHelper dbHelper;
    /**
     * Held open between calls; null before init and after close.
     */
    private SQLiteDatabase database;

    /**
     * The cursor must already be on a row. Column names, including the mixed-case zeus_Order_Id
     * and channel_Order_Id, must match the keys written by toContentValues.
     */
    private PayOrderCacheModel readModel(Cursor cursor) {
        PayOrderCacheModel model = new PayOrderCacheModel();
        // _id is the only column toContentValues does not write, and it is what updateOrder and
        // deleteOrder later match on.
        model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setPayScene(
                cursor.getString(cursor.getColumnIndex("pay_scene")));
        model.setProductCategory(cursor.getString(
                cursor.getColumnIndex("product_category")));
        model.setGameOrderId(cursor.getString(
                cursor.getColumnIndex("game_order_id")));
        model.setZeusOrderId(cursor.getString(
                cursor.getColumnIndex("zeus_Order_Id")));
        model.setChannelOrderId(cursor.getString(
                cursor.getColumnIndex("channel_Order_Id")));
        model.setProductId(cursor.getString(
                cursor.getColumnIndex("product_id")));
        model.setProductName(cursor.getString(
                cursor.getColumnIndex("product_name")));
        model.setProductDesc(cursor.getString(
                cursor.getColumnIndex("product_desc")));
        model.setDeveloperPayload(cursor.getString(
                cursor.getColumnIndex("developer_payload")));
        model.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
        model.setPurchaseState(
                cursor.getInt(cursor.getColumnIndex("purchase_state")));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        return model;
    }

    public static PayOrderCache getInstance() {
        if (instance == null) {
            synchronized (PayOrderCache.class) {
                if (instance == null) {
                    instance = new PayOrderCache();
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        if (dbHelper != null) {
            // Reopens a handle that was closed elsewhere, as long as the helper still exists.
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            sqLiteDatabase = database;
        }
        return sqLiteDatabase;
    }

    /**
     * 查询订单
     */
    public PayOrderCacheModel queryByZeusOrderId(String zeusOrderId) {
        SQLiteDatabase database = getDatabase();
        // A null or empty id returns null without running a query.
        if (database != null && !TextUtils.isEmpty(zeusOrderId)) {
            Cursor cursor = null;
            try {
                // Newest first, so the row returned below is the latest one with this id when
                // several share it.
                String sql = String.format(Locale.ENGLISH,
                        "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        "pay_order_info",
                        "zeus_Order_Id",
                        "timestamp");
                cursor = database.rawQuery(sql, new String[]{zeusOrderId});
                // Returns on the first row; no rows falls through to null.
                while (cursor.moveToNext()) {
                    return readModel(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 按支付状态查询订单, oldest first
     */
    public List<PayOrderCacheModel> queryByPurchaseState(int purchaseState) {
        // Never null: an unavailable database or a failed query gives an empty list, or the rows
        // read before the failure.
        List<PayOrderCacheModel> orders = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                // Ascending timestamp, so the oldest order comes first.
                cursor = database.rawQuery("SELECT * FROM pay_order_info WHERE purchase_state = ? ORDER BY timestamp",
                        new String[]{String.valueOf(purchaseState)});
                while (cursor.moveToNext()) {
                    orders.add(readModel(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return orders;
    }

    /**
     * 关闭数据库操作
     */
    public void close() {
        if (database != null) {
            database.close();
            // Both fields are cleared so getDatabase returns null afterwards and init's helper
            // check lets a later init reopen the cache.
            database = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[pay database init] " + context);
        // Calling init again while the helper exists does nothing, so a second context is ignored.
        if (context != null && dbHelper == null) {
            dbHelper = new PayOrderDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * 删除订单
     */
    public void deleteOrder(PayOrderCacheModel orderCacheModel) {
        if (orderCacheModel != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // Matches on the model's _id, so only a model read from the table can find its
                // row. Nothing is returned, so the caller cannot tell whether a row was removed.
                database.delete("pay_order_info",
                        "_id = ? ",
                        new String[]{String.valueOf(orderCacheModel.getId())});
            }
        }
    }

    /**
     * 添加订单
     */
    public boolean insertOrder(PayOrderCacheModel orderCacheModel) {
        boolean isOk = false;
        if (orderCacheModel != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                long id = database
                        .insert("pay_order_info", null, orderCacheModel.toContentValues());
                // SQLiteDatabase.insert returns -1 when the row could not be inserted.
                if (id != -1) {
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    /**
     * 更新订单
     */
    public void updateOrder(PayOrderCacheModel orderCacheModel) {
        if (orderCacheModel != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // Rewrites every column from the model, timestamp included, for the row whose _id
                // matches; a model with no id set matches _id 0.
                database.update("pay_order_info", orderCacheModel.toContentValues(),
                        "_id = ? ",
                        new String[]{String.valueOf(orderCacheModel.getId())});
            }
        }
    }
}
