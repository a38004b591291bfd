/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): what an ad request carries.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {
    public static final int VIDEO = 1;
    public static final int INSERT = 2;
    public static final int BANNER = 3;
    public static final int NATIVE = 4;
    public static final int WELCOME = 5;

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final ViewGroup container;
    private final int kind;
    private NGAdListener listener;

    NGAProperties(int kind, Activity activity, String appId, String posId, ViewGroup container) {
        this.kind = kind;
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    void setAdListener(NGAdListener listener) {
        this.listener = listener;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getKind() {
        return kind;
    }
}
