/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the listener the loaded pay modules report to; nothing loads modules here.
 */
package cn.uc.paysdk;

import android.app.Activity;

public class SdkListener {
    private static final SdkListener LISTENER = new SdkListener();
    private Activity activity;

    public static SdkListener getSdkListener() {
        return LISTENER;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
