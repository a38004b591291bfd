/*
 * Posted to the main thread by IconLoadCallback once the icon step for a cached download has
 * ended.
 */
package com.zeus.download.impl.apk;

/**
 * Restarts one cached download that DownloadPreloader found.
 */
class StartDownloadTask implements Runnable {
    private final DownloadPreloader preloader;
    private final ApkDownloadParams params;

    StartDownloadTask(DownloadPreloader preloader, ApkDownloadParams params) {
        this.preloader = preloader;
        this.params = params;
    }

    @Override
    public void run() {
        // Passes false with a null info and listener, so no OnDownloadListener hears about this
        // restarted download.
        ApkDownloadManager.startDownload(params, false, null, null);
    }
}
