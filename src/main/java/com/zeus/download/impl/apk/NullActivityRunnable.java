package com.zeus.download.impl.apk;

import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;

/**
 * Tells the listener that a download was asked for without an activity or download info.
 */
class NullActivityRunnable implements Runnable {
    private final OnDownloadListener listener;
    private final ApkDownloadInfo info;

    NullActivityRunnable(OnDownloadListener listener, ApkDownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(info, "activity or download info is null");
        }
    }
}
