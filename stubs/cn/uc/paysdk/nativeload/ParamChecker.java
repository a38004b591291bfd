/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): checks the pay SDK's call arguments and the free space.
 */
package cn.uc.paysdk.nativeload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StatFs;

import cn.uc.paysdk.face.commons.SDKError;

public class ParamChecker {

    public static void checkActivity(Activity activity) throws SDKError {
        if (activity == null) {
            throw new SDKError("activity is null", 4096);
        }
    }

    public static void checkPayInfo(String payInfo, Intent intent) throws SDKError {
        if (payInfo == null || payInfo.trim().isEmpty()) {
            throw new SDKError("payInfo is empty", 4096);
        }
    }

    public static boolean hasEnoughSpace(Context context, int megabytes) {
        if (context == null) {
            return false;
        }
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes() >= megabytes * 1024L * 1024L;
    }
}
