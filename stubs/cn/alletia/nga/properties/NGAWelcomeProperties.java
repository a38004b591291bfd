/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(WELCOME, activity, appId, posId, container);
    }

    public void setListener(NGAWelcomeListener listener) {
        setAdListener(listener);
    }
}
