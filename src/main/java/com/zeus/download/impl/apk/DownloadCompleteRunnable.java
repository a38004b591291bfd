/*
 * Runnable that files the finished APK with DownloadCacheManager, keyed by the params' app key and
 * download URL, together with the file's path, its length and the FileDownloader task id.
 */
package com.zeus.download.impl.apk;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.zeus.core.impl.common.download.DownloadCacheManager;

import java.io.File;

/**
 * Records a finished download, so the same app key and URL are served from the file next time.
 */
class DownloadCompleteRunnable implements Runnable {
    private final ApkDownloadManager.DownloadNotificationListener listener;
    private final ApkDownloadParams params;
    private final BaseDownloadTask task;
    private final File file;

    DownloadCompleteRunnable(ApkDownloadManager.DownloadNotificationListener listener, ApkDownloadParams params,
                             BaseDownloadTask task, File file) {
        this.listener = listener;
        this.params = params;
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        // file.length() is read when run executes, so the record holds the size at that moment, or
        // 0 if the file no longer exists.
        DownloadCacheManager.getInstance().saveRecord(params.getAppKey(), params.getDownloadUrl(),
                file.getAbsolutePath(), file.length(), task.getId());
    }
}
