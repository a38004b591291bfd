/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's user data, kept in shared preferences.
 */
package cn.uc.paysdk.common;

import android.content.Context;

public class SharePreferenceCustom {
    private static final String NAME = "uc_paysdk_userdata";

    public static String getUserdata(Context context, String key) {
        return context == null ? "" : context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveUserdata(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
