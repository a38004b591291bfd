/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(VIDEO, activity, appId, posId, null);
    }

    public void setListener(NGAVideoListener listener) {
        setAdListener(listener);
    }
}
