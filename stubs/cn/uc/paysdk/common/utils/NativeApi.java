/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's native library, which cannot be had. There is no library to copy: the copy
 * step reports failure, so NativeHelper.loadNative returns RESULT_COPY_FAILED and nothing is loaded.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.File;

public class NativeApi {

    public static String getSoFullPath(Context context) {
        return new File(context.getFilesDir(), "libucpaysdk.so").getAbsolutePath();
    }

    public static String getLoadSDKPath(Context context) {
        return "UCPaySDK/libucpaysdk.so";
    }

    public static boolean copyFileFromAssets(Context context, String assetPath, String targetPath) {
        return false;
    }

    public static int Initialize(Context context, Bundle data, AssetManager assets, String filesDir) {
        return -1;
    }
}
