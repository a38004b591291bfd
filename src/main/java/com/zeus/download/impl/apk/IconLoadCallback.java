/*
 * The two constructors choose the route. The four-argument one leaves preloader null and keeps the
 * activity, info and listener for a new download. The two-argument one sets preloader and leaves
 * those three null. Success and failure both end in start(), which only posts a runnable to the
 * main thread.
 */
package com.zeus.download.impl.apk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;
import com.zeus.log.api.LogUtils;

/**
 * Takes the loaded icon into the download's notification, then starts the download: a new one
 * (from ApkDownloadManager.download) or a cached one (from DownloadPreloader). Without an icon
 * the download starts all the same.
 */
class IconLoadCallback implements Callback<Bitmap> {
    private final ApkDownloadParams params;
    private Activity activity;
    private ApkDownloadInfo info;
    private OnDownloadListener listener;
    private DownloadPreloader preloader;

    IconLoadCallback(ApkDownloadParams params, Activity activity, ApkDownloadInfo info, OnDownloadListener listener) {
        this.params = params;
        this.activity = activity;
        this.info = info;
        this.listener = listener;
    }

    IconLoadCallback(DownloadPreloader preloader, ApkDownloadParams params) {
        this.preloader = preloader;
        this.params = params;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The icon is stored on the shared params before the start is posted, so the notification
        // built by the started download can pick it up.
        params.setIcon(bitmap);
        start();
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w("IconLoadCallback", "[icon load failed] code=" + code + ",msg=" + msg);
        start();
    }

    private void start() {
        // Whether preloader is set is the only switch: set, the cached route posts
        // StartDownloadTask; unset, the new-download route posts DownloadStartRunnable.
        if (preloader != null) {
            ZeusSDK.getInstance().runOnMainThread(new StartDownloadTask(preloader, params));
        } else {
            ZeusSDK.getInstance().runOnMainThread(new DownloadStartRunnable(activity, params, info, listener));
        }
    }
}
