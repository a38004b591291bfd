/*
 * `run()` only queues the work on the SDK's background thread, so calling it on the main thread
 * does not block. There the image is downloaded and decoded, and the result is then handed to the
 * callback on the main thread. Any failure, whether a network error or data that cannot be
 * decoded, reaches the callback as `onFailed(-1, ...)` with the URL.
 */
package com.zeus.core.impl.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image (an app icon) from its URL on the SDK's background thread; the callback hears
 * the bitmap, or -1, on the main thread.
 */
final class BitmapLoadTask implements Runnable {
    private final String url;
    /**
     * May be null, in which case the result is simply dropped.
     */
    private final Callback<Bitmap> callback;

    BitmapLoadTask(String url, Callback<Bitmap> callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    in = connection.getInputStream();
                    // `decodeStream()` returns null for data it cannot decode, and that takes the
                    // same failure path as an exception.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtils.e(HttpManager.TAG, "[load bitmap failed] " + url + " " + e);
                } finally {
                    IoUtils.close(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // A final copy is needed so the main-thread runnable can read the result.
                final Bitmap result = bitmap;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before delivery. With no callback,
                        // nothing is reported.
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(-1, "load bitmap failed: " + url);
                        }
                    }
                });
            }
        });
    }
}
