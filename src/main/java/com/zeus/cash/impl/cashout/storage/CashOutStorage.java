package com.zeus.cash.impl.cashout.storage;

import android.content.Context;

/**
 * Holds the application context for the cash-out module between init and release.
 */
public class CashOutStorage {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() : null;
    }

    public static void release() {
        context = null;
    }
}
