/*
 * Collects the running app's package name, version name and installer package into a JSON object
 * and hands its string to ServerApi.uploadCrackInfo. report() first reads the SDK context and does
 * nothing without one. The collecting and the upload then run inside a Runnable handed to
 * ZeusSDK.post.
 */
package com.zeus.core.impl.module.collect.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;

/**
 * After login, sends the app's install facts (package, version, installer) with the device's
 * identity to the server (upload_crack_info).
 */
public final class DataUploadManager {
    private DataUploadManager() {
    }

    public static void report() {
        // Kept final so the Runnable below can use it. A null context means there is nothing to
        // read from, so report() returns without posting anything.
        final Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject extra = new JSONObject();
                extra.put("packageName", context.getPackageName());
                extra.put("versionName", ZeusSDK.getInstance().getAppVersionName());
                String installer = null;
                try {
                    // getInstallerPackageName throws IllegalArgumentException for a package the
                    // package manager does not know. The catch leaves installer null.
                    installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                } catch (Exception e) {
                    // not installed through a package manager
                }
                // The key is always written. A null installer, whether the package manager
                // returned none or the lookup failed, is sent as "".
                extra.put("installer", installer != null ? installer : "");
                ServerApi.uploadCrackInfo(extra.toJSONString());
            }
        });
    }
}
