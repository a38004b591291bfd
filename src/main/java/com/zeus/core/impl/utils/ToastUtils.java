/*
 * Shows a short toast with the context the SDK holds, posted through ZeusSDK.runOnMainThread so
 * callers on any thread can use it. When the SDK has no context yet, the message is dropped
 * without notice.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

/**
 * Short toasts over the game, from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(final String msg) {
        // The context is read once, on the calling thread, and captured for the posted runnable.
        final Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
