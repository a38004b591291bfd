/*
 * Downloads APK files through the FileDownloader library, shows their progress as system
 * notifications, and opens the package installer once a file is ready. A request enters through
 * download, which checks the input and picks an icon, then reaches startDownloadTask, which reuses
 * a cached or earlier file when its MD5 matches and otherwise picks a start path by network type.
 * DownloadNotificationListener relays the library's task events to the caller's OnDownloadListener
 * and drives DownloadNotificationItem, which draws progress, paused and error notifications. All
 * state is static and shared by every download, so init must run before any download and destroy
 * undoes its receivers and notifications.
 */
package com.zeus.download.impl.apk;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.common.download.DownloadCacheManager;
import com.zeus.core.impl.common.download.model.DownloadCacheRecord;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.PermissionUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;
import com.zeus.download.impl.receiver.ZeusDownloaderReceiver;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Holds no instance state: every field is static, so one set of receivers, one notification helper
 * and one save directory serve the whole process.
 */
public class ApkDownloadManager {

    private static final String TAG = ApkDownloadManager.class.getName();
    /**
     * Set only by initSaveDir, which startDownloadTask runs first; getApkFilePath builds every
     * target path from it, and paused or error notifications pass it to the resume broadcast.
     */
    private static String saveDir;
    /**
     * Must match a FileProvider declared for this package, or FileProvider.getUriForFile throws
     * when a finished file is opened on newer Android versions.
     */
    private static String fileProviderAuthority;
    /**
     * Shared by every DownloadNotificationListener, so all tasks' notification items live in this
     * one helper; init and destroy both clear it.
     */
    private static final FileDownloadNotificationHelper<DownloadNotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();
    private static NetworkStateReceiver networkStateReceiver;
    private static boolean initialized;
    private static NoOpDownloadListener downloadListener;
    private static Context appContext;
    private static ZeusDownloaderReceiver downloaderReceiver;

    /**
     * 初始化
     */
    public static void init(Context context, boolean isDebug) {
        // Turns the library's own logging on only for debug builds.
        FileDownloadLog.NEED_LOG = isDebug;
        // The cast needs a context whose application context is an Application; 120 * 1000 gives
        // 120000 ms, a two-minute connect and read timeout for every download.
        FileDownloader.setupOnApplicationOnCreate((Application) context.getApplicationContext())
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(120 * 1000)
                        .readTimeout(120 * 1000)))
                .commit();
        // Drops notification items left from an earlier init, so a second init starts with an
        // empty helper.
        notificationHelper.clear();
        appContext = context.getApplicationContext();
        // For a host package "com.example.game" this yields
        // "com.example.game.zeusdownloadfileprovider".
        fileProviderAuthority = appContext.getPackageName() + ".zeusdownloadfileprovider";
        initialized = false;
        downloadListener = new NoOpDownloadListener();
        // Both register methods skip when their receiver field is already set, so calling init
        // twice does not register a receiver twice.
        registerNetworkReceiver();
        registerDownloaderReceiver();
    }

    /**
     * 销毁
     */
    public static void destroy() {
        // Pauses tasks before the receivers go, so no resume broadcast or network change can
        // restart a task midway through teardown.
        FileDownloader.getImpl().pauseAll();
        notificationHelper.clear();
        unregisterNetworkReceiver();
        unregisterDownloaderReceiver();

        if (appContext != null) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // cancelAll removes every notification this app has posted, not only the download
                // ones.
                manager.cancelAll();
            }
        }
        // Comes after pauseAll so the service is idle and can be unbound.
        FileDownloader.getImpl().unBindServiceIfIdle();
        FileDownloadMonitor.releaseGlobalMonitor();
    }

    /**
     * 下载
     */
    public static void download(final Activity activity, final ApkDownloadInfo apkInfo,
                                final OnDownloadListener downloadListener) {
        LogUtils.d(TAG, "[download] " + apkInfo);
        // A null activity or info is still reported to the caller, on the main thread, rather than
        // dropped.
        if (activity == null || apkInfo == null) {
            ZeusSDK.getInstance().runOnMainThread(new NullActivityRunnable(downloadListener, apkInfo));
            return;
        }

        String appKey = apkInfo.getAppKey();
        String appName = apkInfo.getAppName();
        String appPackageName = apkInfo.getPackageName();
        String downloadUrl = apkInfo.getDownloadUrl();
        String iconUrl = apkInfo.getIconUrl();
        String apkMd5 = apkInfo.getApkMd5();

        // App key, name, package name and URL are required; MD5 and icon URL are optional and only
        // change verification and the notification's large icon.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(downloadUrl)) {
            ZeusSDK.getInstance().runOnMainThread(new InvalidInfoRunnable(downloadListener, apkInfo));
            return;
        }

        final ApkDownloadParams downloadParams = new ApkDownloadParams();
        downloadParams.setAppKey(appKey);
        downloadParams.setAppName(appName);
        downloadParams.setPackageName(appPackageName);
        downloadParams.setDownloadUrl(downloadUrl);
        downloadParams.setApkMd5(apkMd5);
        // With an icon URL the start is handed to IconLoadCallback once the bitmap load returns;
        // otherwise this method builds an icon itself and starts at once.
        if (!TextUtils.isEmpty(iconUrl)) {
            HttpManager.loadBitmap(iconUrl, new IconLoadCallback(downloadParams, activity, apkInfo, downloadListener));
        } else {
            try {
                final PackageManager packageManager = activity.getPackageManager();
                // Reads the icon of the host app running this code, not of the package being
                // downloaded.
                String packageName = activity.getPackageName();
                Drawable icon = packageManager.getApplicationIcon(packageName);
                if (icon != null) {
                    // An opaque icon gets RGB_565 at 2 bytes per pixel; any transparency needs
                    // ARGB_8888 to keep its alpha.
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                            icon.getIntrinsicHeight(), icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    icon.draw(canvas);
                    downloadParams.setIcon(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both icon branches end by posting a start to the main thread, so startDownloadTask's
            // listener calls and toasts run there.
            ZeusSDK.getInstance().runOnMainThread(new DownloadStartRunnable(activity, downloadParams, apkInfo, downloadListener));
        }
    }

    /**
     * 启动下载
     */
    static void startDownloadTask(Activity activity, ApkDownloadParams downloadParams,
                                  ApkDownloadInfo apkInfo, OnDownloadListener downloadListener) {
        // Must run first: getApkFilePath below and the download target both read saveDir.
        initSaveDir();
        // First source of an existing file: a cache record keyed by app key and URL, used only if
        // its file is still there and passes matchesMd5.
        DownloadCacheRecord downloadCacheRecord = DownloadCacheManager.getInstance().getRecord(downloadParams.getAppKey(), downloadParams.getDownloadUrl());
        if (downloadCacheRecord != null) {
            String cacheFilePath = downloadCacheRecord.getPath();
            File cacheFile = new File(cacheFilePath);
            // With no expected MD5, matchesMd5 returns true, so any existing cached file counts as
            // done.
            if (cacheFile.isFile() && cacheFile.exists() && matchesMd5(cacheFile, apkInfo)) {
                int fileSize = (int) downloadCacheRecord.getSize();
                // An instant finish still sends the full onStart, onProgress, onComplete sequence,
                // with task id 0 and progress at its end (size of size).
                if (downloadListener != null) {
                    downloadListener.onStart(apkInfo, 0);
                    downloadListener.onProgress(apkInfo, 0, fileSize, fileSize);
                    downloadListener.onComplete(apkInfo, 0);
                }
                // Uses the cache record's id as the notification id, then opens the installer
                // through showCompleteNotification.
                showCompleteNotification(cacheFile, "下载完成：" + downloadParams.getAppName(), downloadParams,
                        downloadCacheRecord.getId(), fileSize);
                return;
            }
        }
        // Second source: the file at the URL-hashed path from an earlier download of the same URL.
        String downloadedFilePath = getApkFilePath(downloadParams.getDownloadUrl());
        if (!TextUtils.isEmpty(downloadedFilePath)) {
            File downloadedFile = new File(downloadedFilePath);
            // A file that fails the MD5 check is deleted here, so the existence check below fails
            // and the code falls through to a fresh download.
            if (downloadedFile.isFile() && downloadedFile.exists() && !matchesMd5(downloadedFile, apkInfo)) {
                LogUtils.w(TAG, "[md5 mismatch] " + downloadedFilePath);
                downloadedFile.delete();
            }
            if (downloadedFile.isFile() && downloadedFile.exists()) {
                int fileSize = (int) downloadedFile.length();
                if (downloadListener != null) {
                    downloadListener.onStart(apkInfo, 0);
                    downloadListener.onProgress(apkInfo, 0, fileSize, fileSize);
                    downloadListener.onComplete(apkInfo, 0);
                }
                // No cache record exists on this path, so notification id 0 is used.
                showCompleteNotification(downloadedFile, "下载完成：" + downloadParams.getAppName(), downloadParams,
                        0, fileSize);
                return;
            }
        }
        String networkType = NetworkUtils.getNetworkType(activity);
        LogUtils.d(TAG, "networkType:" + networkType);
        // Case order does not matter for a String switch: "none" still reaches its own branch
        // although default is listed before it.
        switch (networkType) {
            case "WIFI":
                startWifiDownload(activity, downloadParams, apkInfo, downloadListener);
                break;

            // Mobile types and any unrecognized type all go through the main-thread runnable
            // instead of starting directly.
            case "2G":
            case "3G":
            case "4G":
            default:
                postDownloadOnMainThread(activity, downloadParams, apkInfo, downloadListener);
                break;

            // No connection fails at once with a toast and onFailed; no task is created.
            case "none":
                ToastUtils.showToast("下载失败，未连接网络.");
                if (downloadListener != null) {
                    downloadListener.onFailed(apkInfo, "未连接网络");
                }
                break;
        }
    }

    private static void postDownloadOnMainThread(Activity activity, ApkDownloadParams downloadParams,
                                                 ApkDownloadInfo apkInfo, OnDownloadListener downloadListener) {
        // Hands the decision for non-WiFi networks to MainThreadDownloadRunnable, run on the main
        // thread.
        ZeusSDK.getInstance().runOnMainThread(new MainThreadDownloadRunnable(activity, downloadParams, apkInfo, downloadListener));
    }

    /**
     * The WiFi path: it logs an analytics event with the app key, then starts with a toast; it
     * does nothing if either argument is null.
     */
    static void startWifiDownload(final Activity activity,
                                  final ApkDownloadParams downloadParams, final ApkDownloadInfo apkInfo,
                                  final OnDownloadListener downloadListener) {
        if (apkInfo != null && downloadParams != null) {
            AnalyticsManager.getInstance().trackLogs(apkInfo.getAppKey());
            startDownload(downloadParams, true, apkInfo, downloadListener);
        }
    }

    /**
     * 开启下载
     */
    public static void startDownload(final ApkDownloadParams downloadParams,
                                     boolean showToast, final ApkDownloadInfo apkInfo,
                                     final OnDownloadListener downloadListener) {
        if (showToast) {
            ToastUtils.showToast("正在下载：" + downloadParams.getAppName());
        }
        // Each call creates a new library task; the same URL always maps to the same target file
        // because the path is the URL's MD5 under saveDir.
        final BaseDownloadTask task =
                FileDownloader.getImpl().create(downloadParams.getDownloadUrl())
                        .setAutoRetryTimes(3)
                        .setPath(getApkFilePath(downloadParams.getDownloadUrl()), false)
                        .setListener(new DownloadNotificationListener(downloadParams,
                                apkInfo, downloadListener));
        task.start();
    }

    /**
     * Checks the same two places as startDownloadTask, cache record first and then the hashed
     * path, but only for existence; it does no MD5 check.
     */
    public static boolean isDownloaded(String appKey, String downloadUrl) {
        DownloadCacheRecord cacheRecord = DownloadCacheManager.getInstance().getRecord(appKey, downloadUrl);
        if (cacheRecord != null) {
            String filePath = cacheRecord.getPath();
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                return true;
            }
        }

        // An empty URL cannot be hashed into a path, so it means not downloaded.
        if (!TextUtils.isEmpty(downloadUrl)) {
            String downloadedFilePath = getApkFilePath(downloadUrl);
            if (!TextUtils.isEmpty(downloadedFilePath)) {
                File downloadedFile = new File(downloadedFilePath);
                return downloadedFile.isFile() && downloadedFile.exists();
            }
            return false;
        } else {
            return false;
        }
    }

    private static void showCompleteNotification(File file, String title, ApkDownloadParams downloadParams,
                                                 int id, int totalBytes) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 24 and up need a content URI from FileProvider for another app to read the file; 23
        // and below pass a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            Uri contentUri = FileProvider.getUriForFile(appContext, fileProviderAuthority,
                    file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }

        // Request code 0 with FLAG_UPDATE_CURRENT: a later PendingIntent with an equal intent
        // replaces the extras of the earlier one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed on Android O and later, so
                // each notification re-creates it with minimum importance.
                NotificationChannel channel = new NotificationChannel("zeus_downloader_notification_channel_id", "zeus_downloader_notification_channel_name", NotificationManager.IMPORTANCE_MIN);
                manager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "zeus_downloader_notification_channel_id");
            // setProgress(total, total) draws a full bar; for example 5242880 of 5242880 bytes
            // shows complete.
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setOngoing(false)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(title)
                    .setContentText("下载完成，点击安装")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(appContext.getResources().getIdentifier("zeus_ic_download", "drawable", appContext.getPackageName()))
                    .setLargeIcon(downloadParams.getIcon())
                    .setProgress(totalBytes, totalBytes, false);
            Notification notification = builder.build();
            // Posting under the task's id replaces that task's progress or action notification
            // with this one.
            manager.notify(id, notification);
        }
        // Opens the installer right away as well as leaving the tap-to-install notification.
        installApk(appContext, file);
    }

    /**
     * One item per task, created by DownloadNotificationListener.create; it keeps its own builder
     * and reuses it for every progress update of that task.
     */
    private static class DownloadNotificationItem extends BaseNotificationItem {

        private final NotificationManager notificationManager;
        private final NotificationCompat.Builder notificationBuilder;
        private ApkDownloadParams downloadTask;
        /**
         * Once set, show ignores all later library updates for this item.
         */
        private boolean cancelled = false;
        /**
         * Worked out on the first progress event and then reused, so the total is taken from that
         * first event only.
         */
        private String totalSizeText;

        private DownloadNotificationItem(int id, String title, String desc, ApkDownloadParams downloadTask) {
            super(id, title, desc);
            this.downloadTask = downloadTask;
            // getManager comes from BaseNotificationItem; the channel must exist before the
            // builder below posts to it on Android O and later.
            notificationManager = getManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("zeus_downloader_notification_channel_id", "zeus_downloader_notification_channel_name", NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);
            }
            notificationBuilder = new NotificationCompat.Builder(appContext, "zeus_downloader_notification_channel_id");
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setSmallIcon(appContext.getResources().getIdentifier("zeus_ic_download", "drawable", appContext.getPackageName()))
                    .setLargeIcon(this.downloadTask.getIcon());
        }

        /**
         * Reuses the ongoing builder so only title, text and bar change; flowToStatusBar also sets
         * the ticker text.
         */
        private void updateProgressNotification(boolean flowToStatusBar, String desc, boolean isUpdate) {
            notificationBuilder.setContentTitle(getTitle()).setContentText(desc);
            if (flowToStatusBar) {
                notificationBuilder.setTicker(desc);
            }
            // The bar is filled from the item's total and so-far counts, which the library updates
            // before calling show.
            notificationBuilder.setProgress(getTotal(), getSofar(), false);
            notificationManager.notify(getId(), notificationBuilder.build());
        }

        /**
         * Builds a new, non-ongoing notification whose tap sends a continue_download_action
         * broadcast carrying the id, params and save dir, so the registered ZeusDownloaderReceiver
         * can pick the task up.
         */
        private void showActionNotification(boolean flowToStatusBar, String desc, boolean isUpdate) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("zeus_downloader_notification_channel_id", "zeus_downloader_notification_channel_name", NotificationManager.IMPORTANCE_MIN);
                    manager.createNotificationChannel(channel);
                }
                Intent intent = new Intent(appContext, ZeusDownloaderReceiver.class);
                intent.setAction("continue_download_action");
                intent.putExtra("zeus_download_notification_id", getId());
                intent.putExtra("zeus_download_notification_param", downloadTask);
                intent.putExtra("zeus_download_save_dir", saveDir);
                // getId as the request code keeps one PendingIntent per task, so extras of one
                // task do not replace another's.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "zeus_downloader_notification_channel_id");
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                        .setOngoing(false)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setContentTitle(getTitle())
                        .setContentText(desc)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(appContext.getResources().getIdentifier("zeus_ic_download", "drawable", appContext.getPackageName()))
                        .setLargeIcon(downloadTask.getIcon())
                        .setProgress(getTotal(), getSofar(), false);
                Notification notification = builder.build();
                manager.notify(getId(), notification);
            }
        }

        /**
         * Called by DownloadNotificationListener.completed, so progress callbacks after completion
         * cannot bring back an ongoing notification.
         */
        public void markCancelled() {
            this.cancelled = true;
        }

        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            if (cancelled) {
                return;
            }
            final String desc;
            switch (status) {
                case 3: // progress
                    // For a total of 5242880 bytes: 5242880 / 1024 / 1024 = 5.00, giving "5.00".
                    if (TextUtils.isEmpty(totalSizeText)) {
                        double totalSize = getTotal() * 1.0 / 1024 / 1024;
                        totalSizeText = String.format(Locale.getDefault(),
                                "%.2f", totalSize);
                    }
                    // With 2621440 bytes so far this gives "2.50", so the text reads
                    // "已完成：2.50M，总大小：5.00M".
                    double soFarSize = getSofar() * 1.0 / 1024 / 1024;
                    String soFarText = String.format(Locale.getDefault(),
                            "%.2f", soFarSize);
                    desc = String.format(Locale.getDefault(),
                            "已完成：%sM，总大小：%sM", soFarText, totalSizeText);

                    updateProgressNotification(statusChanged, desc, isShowProgress);
                    break;
                case -2: // paused
                    desc = "下载暂停，点击继续";
                    showActionNotification(statusChanged, desc, isShowProgress);
                    break;
                // A retry only logs; the notification keeps its last state.
                case 5: // retry
                    desc = "retry";
                    LogUtils.w(TAG, desc);
                    break;
                case -1: // error
                    desc = "下载异常，点击继续";
                    showActionNotification(statusChanged, desc, isShowProgress);
                    break;
            }
        }
    }

    /**
     * Links one task to the caller: each library event is logged and forwarded to the
     * OnDownloadListener, and notification items come from create below.
     */
    public static class DownloadNotificationListener extends FileDownloadNotificationListener {

        /**
         * Held weakly: the caller must keep its own strong reference, or callbacks stop without
         * notice once it is collected.
         */
        private WeakReference<OnDownloadListener> listenerRef;
        private ApkDownloadParams downloadTask;
        private ApkDownloadInfo apkInfo;
        private DownloadNotificationItem notificationItem;
        private String notificationTitle;

        public DownloadNotificationListener(ApkDownloadParams downloadTask, ApkDownloadInfo apkInfo,
                                            OnDownloadListener downloadListener) {
            super(notificationHelper);
            this.downloadTask = downloadTask;
            this.apkInfo = apkInfo;
            if (downloadListener != null) {
                this.listenerRef = new WeakReference<>(downloadListener);
            }

            // Built once so every notification item of this task shows the same title.
            notificationTitle = "正在下载：" + this.downloadTask.getAppName();
        }

        private void onDownloadComplete(BaseDownloadTask task, ApkDownloadParams downloadTask) {
            final String title = "下载完成：" + downloadTask.getAppName();
            LogUtils.d(TAG, "[downloadComplete] " + task.getTargetFilePath());
            File file = new File(task.getTargetFilePath());
            // A finished file that fails the MD5 check is deleted and neither the complete
            // notification nor the installer is shown.
            if (file.exists() && !matchesMd5(file, apkInfo)) {
                LogUtils.w(TAG, "[md5 mismatch] " + task.getTargetFilePath());
                file.delete();
                return;
            }
            if (file.exists()) {
                LogUtils.d(TAG, "[download file size] " + file.length());
                // Hands the file to DownloadCompleteRunnable via ZeusSDK.post, then posts the
                // tap-to-install notification under the task's id and opens the installer.
                ZeusSDK.getInstance().post(new DownloadCompleteRunnable(this, downloadTask, task, file));
                showCompleteNotification(file, title, downloadTask, task.getId(),
                        task.getSmallFileTotalBytes());
            }
        }

        @Override
        public void addNotificationItem(BaseDownloadTask task) {
            super.addNotificationItem(task);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The helper is updated first, then analytics, then the caller, then the final
            // notification.
            super.completed(task);
            LogUtils.d(TAG, "[completed] " + this + ":" + task.getId());
            if (apkInfo != null) {
                AnalyticsManager.getInstance().trackSimpleEvent(apkInfo.getAppKey());
            }

            if (listenerRef != null && listenerRef.get() != null) {
                File targetFile = new File(task.getTargetFilePath());
                // A missing file still reports onComplete; only an existing file with a wrong MD5
                // reports onFailed.
                if (!targetFile.exists() || matchesMd5(targetFile, apkInfo)) {
                    listenerRef.get().onComplete(apkInfo, task.getId());
                } else {
                    listenerRef.get().onFailed(apkInfo, "文件校验失败");
                }
            }
            // Stops the progress item before onDownloadComplete posts the finished notification
            // under the same id.
            if (notificationItem != null) {
                notificationItem.markCancelled();
            }
            // Any exception while notifying or opening the installer is swallowed so it cannot
            // escape into the library's callback.
            try {
                onDownloadComplete(task, downloadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected boolean disableNotification(BaseDownloadTask task) {
            // Returning false keeps notifications on for every task.
            return false;
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            LogUtils.d(TAG, "[error] " + this + ":" + task.getId());
            if (listenerRef != null && listenerRef.get() != null) {
                // Error details go to the caller as onError; the item itself shows the
                // tap-to-continue notification.
                listenerRef.get().onError(apkInfo, task.getId(), e);
            }
        }

        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem notificationItem) {
            // Returning true stops the library from cancelling this task's notification when the
            // task ends, so the completion or tap-to-continue notification stays visible.
            return true;
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            LogUtils.d(TAG, "[paused] " + this + ":" + task.getId()
                    + ",totalBytes=" + totalBytes + ",soFarBytes=" + soFarBytes);
            if (listenerRef != null && listenerRef.get() != null) {
                // Byte counts are passed on as reported by the library.
                listenerRef.get().onPause(apkInfo, task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            LogUtils.d(TAG, "[pending] " + this + ":" + task.getId()
                    + ",totalBytes=" + totalBytes + ",soFarBytes=" + soFarBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            LogUtils.d(TAG, "[progress] " + this + ":" + task.getId()
                    + ",totalBytes=" + totalBytes + ",soFarBytes=" + soFarBytes);
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onProgress(apkInfo, task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            LogUtils.d(TAG, "[started] " + this + ":" + task.getId());
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onStart(apkInfo, task.getId());
            }
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            // Starts with zeroed size text; the reference is kept so completed can mark this item
            // cancelled.
            notificationItem = new DownloadNotificationItem(task.getId(),
                    notificationTitle, "已完成：0M，总大小：0M",
                    downloadTask);
            return notificationItem;
        }
    }

    /**
     * Every callback is empty.
     */
    private static class NoOpDownloadListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

    }

    private static void initSaveDir() {
        // Without storage permission the root is null and the library's default root is kept.
        String rootPath = getStorageDir(appContext);

        if (!TextUtils.isEmpty(rootPath)) {
            FileDownloadUtils.setDefaultSaveRootPath(rootPath);
        }

        // For a root "/sdcard" this gives "/sdcard/zeus_download/apk".
        saveDir = FileDownloadUtils.getDefaultSaveRootPath() + File.separator
                + "zeus_download" + File.separator + "apk";

        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static String getApkFilePath(String downloadUrl) {
        // The same URL always gives the same file name, which is how an earlier download is found
        // again.
        return saveDir + File.separator + FileDownloadUtils.md5(downloadUrl) + ".apk";
    }

    private static boolean matchesMd5(File file, ApkDownloadInfo apkInfo) {
        // No expected hash means no check: the file is accepted as it is.
        String expected = apkInfo != null ? apkInfo.getApkMd5() : null;
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8192-byte chunks so large APKs are hashed without loading the whole file.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff gives each byte as two lowercase hex digits, e.g. -1 becomes
                // "ff" and 10 becomes "0a".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            // The compare ignores case and surrounding spaces in the expected value.
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or digest failure counts as a mismatch, so callers delete the file or
            // report failure.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getExternalStoragePath() {
        try {
            // Only a mounted external storage yields a path; any other state or exception gives
            // null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private static String getStorageDir(Context context) {
        String path = null;
        // Permission is checked on appContext; the fallbacks below run only when permission is
        // present but no external path was found.
        if (PermissionUtils.hasExternalStoragePermission(appContext)) {
            path = getExternalStoragePath();
            if (TextUtils.isEmpty(path)) {
                if (context != null) {
                    File dir = context.getExternalCacheDir();
                    if (dir != null) {
                        path = dir.getAbsolutePath();
                    } else {
                        // Falls back to internal files when no external cache dir is available.
                        path = context.getFilesDir().getAbsolutePath();
                    }
                }
            }
        }

        return path;
    }

    private static void installApk(Context context, File file) {
        // Null input or a missing or directory file is ignored without opening anything.
        if (context == null || file == null) {
            return;
        }

        if (!file.exists() || file.isDirectory()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same URI rule as showCompleteNotification: a content URI on API 24 and up, a file
            // URI below.
            if (Build.VERSION.SDK_INT > 23) {
                Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), fileProviderAuthority,
                        file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the application context may start this
            // activity.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void registerNetworkReceiver() {
        // The null check on the field keeps one receiver registration; unregister resets it so a
        // later init registers again.
        if (appContext != null && networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(networkStateReceiver, intentFilter);
            LogUtils.d(TAG, "NetworkState register");
        }
    }

    private static void registerDownloaderReceiver() {
        // Listens for the broadcast sent when a paused or error notification is tapped.
        if (appContext != null && downloaderReceiver == null) {
            downloaderReceiver = new ZeusDownloaderReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("continue_download_action");
            appContext.registerReceiver(downloaderReceiver, intentFilter);
            LogUtils.d(TAG, "ZeusDownloaderReceiver register");
        }
    }

    private static void unregisterNetworkReceiver() {
        if (appContext != null && networkStateReceiver != null) {
            appContext.unregisterReceiver(networkStateReceiver);
            // Cleared after unregistering so a repeated destroy does not unregister twice.
            networkStateReceiver = null;
            LogUtils.d(TAG, "NetworkState unregister");
        }
    }

    private static void unregisterDownloaderReceiver() {
        if (appContext != null && downloaderReceiver != null) {
            appContext.unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
            LogUtils.d(TAG, "ZeusDownloaderReceiver unregister");
        }
    }

    static class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent data) {
            LogUtils.d(TAG, "[NetworkStateBroadcastReceiver] " + data.getAction());
            // Acts only when the network is available and its type is WiFi; other changes are
            // logged and ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(data.getAction())) {
                boolean isWifiConnected = NetworkUtils.isNetworkAvailable(context) &&
                        "WIFI".equals(NetworkUtils.getNetworkType(context));
                if (isWifiConnected) {
                    // Posts a DownloadPreloader through ZeusSDK.post, passing this receiver and
                    // the context.
                    ZeusSDK.getInstance().post(new DownloadPreloader(this, context));
                }
            }
        }
    }
}
