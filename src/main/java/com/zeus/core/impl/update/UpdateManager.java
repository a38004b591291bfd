/*
 * Checks for a newer build of the running app, screens the server's answer and shows an update
 * prompt with a download progress dialog. checkUpdate hands the request to ServerApi with a
 * CheckUpdateCallback. validateUpdate drops results that are not newer, belong to another package
 * or carry a different signature. It then rewrites the message into a summary and posts a
 * ForceUpdateRunnable to the main thread. showUpdateDialog posts an UpdateDialogRunnable the same
 * way, and UpdateDownloadListener keeps one progress dialog in step with a download and calls the
 * UpdateEndListener when it completes.
 */
package com.zeus.core.impl.update;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateManager {

    static final String TAG = "com.zeus.core.impl.a.n.j";

    /**
     * Fixed list of channel names, filled once when the class loads and kept in insertion order.
     */
    static List<String> channels = new ArrayList<>();

    static {
        channels.clear();

        channels.add("oppo");
        channels.add("opposerving");
        channels.add("oppofree");
        channels.add("oppoapp");

        channels.add("huawei");
        channels.add("huaweiapp");

        channels.add("vivo");
        channels.add("vivoserving");
        channels.add("vivoapp");
        channels.add("vivoonline");
        channels.add("vivofree");

        channels.add("xiaomi");
        channels.add("mifree");
        channels.add("miofficial");

        channels.add("jinli");
        channels.add("jinlionline");

        channels.add("meizu");
        channels.add("meizusingle");

        channels.add("uc");
        channels.add("ucsingle");

        channels.add("ysdk");

        channels.add("lenovosingle");

        channels.add("baidu");
        channels.add("baidusingle");

        channels.add("qihoo");
        channels.add("qihoosingle");

        channels.add("samsung");
        channels.add("samsungonline");

        channels.add("nubia");
        channels.add("nubiasingle");

        channels.add("meitu");

        channels.add("dushulang");

        channels.add("bubugao");

        channels.add("taptap");

        channels.add("chuizi");
    }

    static UpdateDownloadListener downloadListener;

    /**
     * 检查更新
     *
     * @param activity
     */
    public static void checkUpdate(Activity activity) {
        // Without an activity no request is sent at all.
        if (activity == null) {
            return;
        }

        ServerApi.checkVersionUpdate(new CheckUpdateCallback(activity));
    }

    /**
     * 显示更新对话框
     */
    public static void showUpdateDialog(Activity activity,
                                        UpdateResult iUpdateResult,
                                        UpdateEndListener listener) {

        // Fields are read on the caller's thread, and only the dialog work moves to the main
        // thread.
        String packageName = iUpdateResult.getPackageName();
        String fileName = iUpdateResult.getFileName();
        String appName = iUpdateResult.getAppName();
        String apkUrl = iUpdateResult.getApkUrl();
        String message = iUpdateResult.getMessage();
        boolean isForce = iUpdateResult.isForce();
        String md5 = iUpdateResult.getMd5();

        // Dialogs must be built on the main thread, so the work is posted rather than run here.
        ZeusSDK.getInstance().runOnMainThread(new UpdateDialogRunnable(activity,
                isForce,
                message,
                listener,
                fileName,
                appName,
                packageName,
                apkUrl,
                md5));
    }

    /**
     * 强制更新
     *
     * @param result
     */
    private static void showForceUpdate(final UpdateResult result) {
        //强制进行检测更新
        ZeusSDK.getInstance().runOnMainThread(new ForceUpdateRunnable(result));
    }

    /**
     * 校验版本更新信息
     */
    static void validateUpdate(Activity context, UpdateResult result) {
        if (context == null || result == null) {
            return;
        }

        int versionCode = ZeusSDK.getInstance().getAppVersionCode();
        // An equal version code is rejected too: server 12 against installed 12 returns here.
        if (result.getVersionCode() <= versionCode) {
            return;
        }

        String packageName = result.getPackageName();
        // The result must name this very app, compared exactly with the activity's package name.
        if (TextUtils.isEmpty(packageName) || !packageName.equals(context.getPackageName())) {
            return;
        }

        String targetSign = AppUtils.getSign(context);
        String sign = result.getSign();
        // Rejects only when both signatures are known and differ, ignoring case. If either is
        // empty the check is skipped.
        if (!TextUtils.isEmpty(targetSign) && !TextUtils.isEmpty(sign) && !sign.equalsIgnoreCase(targetSign)) {
            //apk签名不相等
            return;
        }

        String fileName = result.getFileName();
        String appName = result.getAppName();
        String apkUrl = result.getApkUrl();
        String contentMessage = result.getMessage();
        String currentVersion = result.getVersionName();
        // Converts bytes to megabytes: 5,242,880 bytes gives 5.0, printed as 5.00 MB.
        double size = (double) result.getFileSize() / 1024d / 1024d;
        // Because the default locale is used, some devices print a comma as the decimal separator.
        String message = "应用：" + appName + "\n" + "版本：" + currentVersion + "\n" + "大小：" + String.format(Locale.getDefault(), "%.2f", size) + " MB" + "\n" + "\n" + "详情：" + "\n" + contentMessage;

        // The server text is overwritten, so the prompt shows this summary with the original
        // details at the end.
        result.setMessage(message);

        // The prompt is shown only when URL, app name and file name are all present. Otherwise the
        // result is dropped after its message is rewritten.
        if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(fileName)) {
            //强制进行检测更新
            showForceUpdate(result);
        }
    }


    public interface UpdateEndListener {
        void OnUpdateEnd();
    }

    static class UpdateDownloadListener implements OnDownloadListener {

        /**
         * Held weakly so a running download does not keep a closed activity in memory.
         */
        private WeakReference<Activity> activityRef;
        private DownloadProgressDialog progressDialog;
        private UpdateEndListener listener;

        public UpdateDownloadListener(Activity activity, UpdateEndListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onStart(ApkDownloadInfo info, int total) {
            // Skips the dialog when the activity is gone or destroyed. The dialog is built once
            // and reused if the download starts again.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {
                if (progressDialog == null) {
                    progressDialog = new DownloadProgressDialog.Builder(activityRef.get()).setCancelable(false).create();
                }
                progressDialog.show();
                progressDialog.setProgress(0);
            }
        }

        @Override
        public void onProgress(ApkDownloadInfo info, int progress, int downloadSize, int fileSize) {
            // Float division keeps the fraction: 512 of 2048 bytes gives 0.25, then 25.
            int currProgress = (int) (100 * (1.0f * downloadSize / fileSize));
            if (progressDialog != null) {
                progressDialog.setProgress(currProgress);
            }
        }

        @Override
        public void onComplete(ApkDownloadInfo info, int progress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
            // The listener is cleared after its call, so OnUpdateEnd runs at most once for this
            // instance.
            if (listener != null) {
                listener.OnUpdateEnd();
                listener = null;
            }
        }

        @Override
        public void onError(ApkDownloadInfo info, int progress, Throwable t) {
            // Error and pause drop the dialog without calling the end listener, and a later
            // onStart builds a fresh one.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
        }

        @Override
        public void onPause(ApkDownloadInfo info, int progress, int downloadSize, int fileSize) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
        }

        @Override
        public void onFailed(ApkDownloadInfo info, String msg) {
            // a download that fails its check ends like one that fails on the way
            onError(info, 0, null);
        }
    }
}
