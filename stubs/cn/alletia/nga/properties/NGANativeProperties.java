/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import android.app.Activity;

import java.util.Map;

public class NGANativeProperties extends NGAProperties {
    public NGANativeProperties(Activity activity, Map<String, Object> params) {
        super(NATIVE, activity, str(params.get("appId")), str(params.get("posId")), null);
    }

    private static String str(Object value) {
        return value == null ? null : value.toString();
    }

    public void setListener(NGANativeListener listener) {
        setAdListener(listener);
    }
}
