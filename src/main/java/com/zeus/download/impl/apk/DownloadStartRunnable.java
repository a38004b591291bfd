/*
 * Holds the four arguments of ApkDownloadManager.startDownloadTask so that the call can be posted
 * to the main thread, as IconLoadCallback does. All four are captured when the runnable is built
 * and passed on unchanged.
 */
package com.zeus.download.impl.apk;

import android.app.Activity;

import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;

/**
 * Starts a download on the main thread once its icon is known.
 */
class DownloadStartRunnable implements Runnable {
    private final Activity activity;
    private final ApkDownloadParams params;
    private final ApkDownloadInfo info;
    private final OnDownloadListener listener;

    DownloadStartRunnable(Activity activity, ApkDownloadParams params, ApkDownloadInfo info, OnDownloadListener listener) {
        this.activity = activity;
        this.params = params;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        ApkDownloadManager.startDownloadTask(activity, params, info, listener);
    }
}
