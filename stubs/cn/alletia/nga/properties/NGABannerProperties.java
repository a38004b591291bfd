/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(BANNER, activity, appId, posId, container);
    }

    public void setListener(NGABannerListener listener) {
        setAdListener(listener);
    }
}
