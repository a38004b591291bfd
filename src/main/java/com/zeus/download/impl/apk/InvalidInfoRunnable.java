package com.zeus.download.impl.apk;

import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;

/**
 * Tells the listener that the download info lacks its app key, name, package or URL.
 */
class InvalidInfoRunnable implements Runnable {
    private final OnDownloadListener listener;
    private final ApkDownloadInfo info;

    InvalidInfoRunnable(OnDownloadListener listener, ApkDownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(info, "invalid download info");
        }
    }
}
