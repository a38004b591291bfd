/*
 * Opens zeus_pay_order.db at version 1 through SQLiteOpenHelper. On first open it creates the
 * single pay_order_info table, which holds one row per order with its ids, product fields, price,
 * purchase state and timestamp.
 */
package com.zeus.pay.impl.manager.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the pay order database, which holds the one table pay_order_info.
 */
class PayOrderDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zeus_pay_order.db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade, which does nothing.
     */
    private static final int DB_VERSION = 1;

    PayOrderDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, and purchase_state is 1 when an insert leaves it out. The mixed-case
        // zeus_Order_Id and channel_Order_Id still match any casing, because SQLite compares
        // column names without regard to case.
        db.execSQL("CREATE TABLE IF NOT EXISTS pay_order_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pay_scene TEXT, "
                + "product_category TEXT, "
                + "game_order_id TEXT, "
                + "zeus_Order_Id TEXT, "
                + "channel_Order_Id TEXT, "
                + "product_id TEXT, "
                + "product_name TEXT, "
                + "product_desc TEXT, "
                + "developer_payload TEXT, "
                + "price INTEGER, "
                + "purchase_state INTEGER DEFAULT 1, "
                + "timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
