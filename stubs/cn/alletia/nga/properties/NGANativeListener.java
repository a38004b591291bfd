/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK).
 */
package cn.alletia.nga.properties;

import java.util.Map;

public interface NGANativeListener extends NGAdListener {
    void onAdStatusChanged(NGANativeAdData data, int status, Map<String, String> extra);
}
