/*
 * Callbacks for a single APK download. Every call carries the ApkDownloadInfo. The task calls also
 * carry the int task id, and the progress and pause calls carry the downloaded and total sizes.
 * onFailed has no id and reports a request that was turned down before any task began.
 */
package com.zeus.download.api;

import com.zeus.download.api.entity.ApkDownloadInfo;

/**
 * Progress of one APK download, on the main thread.
 */
public interface OnDownloadListener {
    void onStart(ApkDownloadInfo info, int id);

    void onProgress(ApkDownloadInfo info, int id, int downloadSize, int fileSize);

    void onPause(ApkDownloadInfo info, int id, int downloadSize, int fileSize);

    void onComplete(ApkDownloadInfo info, int id);

    void onError(ApkDownloadInfo info, int id, Throwable t);

    void onFailed(ApkDownloadInfo info, String msg);
}
