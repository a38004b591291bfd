/*
 * Posted runnable that forwards to ApkDownloadManager.startDownload with true as the second
 * argument, passing along the caller's info and listener.
 */
package com.zeus.download.impl.apk;

import android.app.Activity;

import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;

/**
 * Starts a download off Wi-Fi from the main thread, with the "downloading" toast.
 */
class MainThreadDownloadRunnable implements Runnable {
    private final Activity activity;
    private final ApkDownloadParams params;
    private final ApkDownloadInfo info;
    private final OnDownloadListener listener;

    MainThreadDownloadRunnable(Activity activity, ApkDownloadParams params, ApkDownloadInfo info, OnDownloadListener listener) {
        this.activity = activity;
        this.params = params;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When the activity is null or already finishing by the time this runs, nothing starts and
        // the listener receives no callback.
        if (activity != null && !activity.isFinishing()) {
            ApkDownloadManager.startDownload(params, true, info, listener);
        }
    }
}
