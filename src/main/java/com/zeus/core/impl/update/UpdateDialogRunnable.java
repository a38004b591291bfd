/*
 * Holds everything the update dialog and its download need, all passed in at construction, and
 * shows the dialog when run. The update button builds an ApkDownloadInfo from the stored app name,
 * package name, URL and MD5 plus the SDK's app key. It then starts ApkDownloadManager with a new
 * UpdateManager.UpdateDownloadListener. An optional update also gets a later button that calls the
 * end listener. A forced update has no such button and cannot be closed with the back key.
 */
package com.zeus.core.impl.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.download.api.entity.ApkDownloadInfo;
import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.log.api.LogUtils;

/**
 * The update dialog: "update now" downloads the new APK with the progress shown; a forced update
 * can't be put off or cancelled.
 */
final class UpdateDialogRunnable implements Runnable {
    final Activity activity;
    final boolean isForce;
    final String message;
    final UpdateManager.UpdateEndListener listener;
    final String fileName;
    final String appName;
    final String packageName;
    final String apkUrl;
    final String md5;

    UpdateDialogRunnable(Activity activity, boolean isForce, String message, UpdateManager.UpdateEndListener listener,
                         String fileName, String appName, String packageName, String apkUrl, String md5) {
        this.activity = activity;
        this.isForce = isForce;
        this.message = message;
        this.listener = listener;
        this.fileName = fileName;
        this.appName = appName;
        this.packageName = packageName;
        this.apkUrl = apkUrl;
        this.md5 = md5;
    }

    @Override
    public void run() {
        // Nothing is shown for a missing or finishing activity, and the end listener is not called
        // in that case either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        // Only an optional update gets the later button. When isForce is true, the dialog is not
        // cancelable and leaves the screen only through the update button.
        if (!isForce) {
            builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // listener may be null, and then declining does nothing more than close the
                    // dialog.
                    if (listener != null) {
                        listener.OnUpdateEnd();
                    }
                }
            });
        }
        builder.show();
    }

    private void download() {
        // fileName is used only in this log line. The download itself is described by the
        // ApkDownloadInfo built below.
        LogUtils.d(UpdateManager.TAG, "[start update download] " + fileName + " " + apkUrl);
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.setAppKey(ZeusSDK.getInstance().getAppKey());
        info.setAppName(appName);
        info.setPackageName(packageName);
        info.setDownloadUrl(apkUrl);
        info.setApkMd5(md5);
        // Stored in UpdateManager's static field before the download starts, replacing any
        // listener left from an earlier download.
        UpdateManager.downloadListener = new UpdateManager.UpdateDownloadListener(activity, listener);
        ApkDownloadManager.download(activity, info, UpdateManager.downloadListener);
    }
}
