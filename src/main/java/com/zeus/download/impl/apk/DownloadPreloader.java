/*
 * Restarts downloads saved in the download cache. Each record missing a title, URL, package name
 * or version code is skipped. For the rest, an ApkDownloadParams is built and an icon is attached
 * in one of two ways. When the record has an icon URL, the icon is fetched asynchronously and
 * IconLoadCallback takes over that record. Otherwise the host app's own icon is drawn into a
 * bitmap and a StartDownloadTask is posted to the main thread. The cache is cleared once every
 * record has been handed off, so the same records are not replayed on the next run.
 */
package com.zeus.download.impl.apk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.core.impl.common.download.DownloadCacheManager;
import com.zeus.core.impl.common.download.model.DownloadRecord;

import java.util.List;

class DownloadPreloader implements Runnable {

    final ApkDownloadManager.NetworkStateReceiver callback;
    final Context context;

    DownloadPreloader(ApkDownloadManager.NetworkStateReceiver callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        List<DownloadRecord> list = DownloadCacheManager.getInstance().getDownloads();
        // A null or empty list skips the loop and also the clear below, so nothing in the cache is
        // removed.
        if (list != null && list.size() > 0) {
            for (DownloadRecord info : list) {
                String title = info.getTitle();
                String downloadUrl = info.getDownloadUrl();
                String packageName = info.getPackageName();
                String versionCode = info.getVersionCode();
                String iconUrl = info.getIconUrl();
                String id = info.getId();
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(downloadUrl)
                        || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode)) {
                    continue;
                }
                final ApkDownloadParams params = new ApkDownloadParams();
                params.setTitle(title);
                params.setDownloadUrl(downloadUrl);
                params.setPackageName(packageName);
                params.setVersionCode(versionCode);
                params.setId(id);
                if (!TextUtils.isEmpty(iconUrl)) {
                    // 图标加载完成后由回调继续处理
                    HttpManager.loadBitmap(iconUrl, new IconLoadCallback(this, params));
                    // Skips the main-thread post at the end of the loop body, so this record does
                    // not start twice.
                    continue;
                } else {
                    try {
                        // Falls back to the host app's icon, looked up by the context's own
                        // package name.
                        Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
                        if (d != null) {
                            // Transparent or translucent drawables get ARGB_8888 and opaque ones
                            // the smaller RGB_565. A drawable without an intrinsic size reports
                            // -1, and Bitmap.createBitmap throws for non-positive sizes. The catch
                            // below absorbs that, and the record still starts without an icon.
                            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bitmap);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            d.draw(canvas);
                            params.setIcon(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ZeusSDK.getInstance().runOnMainThread(new StartDownloadTask(this, params));
            }

            // Runs after the loop even while icon downloads from the branch above are still in
            // flight. Those records already live in their own params objects.
            DownloadCacheManager.getInstance().clear();
        }
    }
}
