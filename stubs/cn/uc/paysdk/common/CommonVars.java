/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's shared values.
 */
package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class CommonVars {
    public static final String SDK_VERSION = "sdk_version";
    public static Context context;
    public static String GAME_ID;
    public static boolean debugMode;

    public static void initVars(Activity activity, Bundle data) {
        context = activity;
        if (data != null && data.getString("game_id") != null) {
            GAME_ID = data.getString("game_id");
        }
    }
}
