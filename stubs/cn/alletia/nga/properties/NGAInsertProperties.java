/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(INSERT, activity, appId, posId, container);
    }

    public void setListener(NGAInsertListener listener) {
        setAdListener(listener);
    }
}
