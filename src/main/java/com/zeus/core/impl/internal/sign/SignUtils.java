package com.zeus.core.impl.internal.sign;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.util.Md5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 over the non-empty "key=value" pairs in key order, joined by "&",
 * followed by the app key. Empty when the app key is missing.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String createSign(Map<String, String> params) {
        String appKey = ZeusSDK.getInstance().getAppKey();
        if (params == null || TextUtils.isEmpty(appKey)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()) && !"sign".equals(entry.getKey())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append(appKey);
        return Md5Utils.md5(builder.toString());
    }
}
