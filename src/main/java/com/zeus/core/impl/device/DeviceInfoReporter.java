/*
 * Builds a JSON snapshot of device identifiers and system details and sends it to the server
 * through ServerApi.uploadDeviceInfo, but only when it differs from the last snapshot sent. The
 * difference test compares an MD5 of the JSON text with the hash kept in ZeusCache under
 * core_device_info_md5.
 */
package com.zeus.core.impl.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.internal.util.Md5Utils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

/**
 * 设备相关信息上报请求
 */
public class DeviceInfoReporter {

    private static final String TAG = "com.zeus.core.impl.a.c.b.a";

    /**
     * Does nothing when the SDK has no Context yet or no network is available; nothing is queued,
     * so a later call must repeat the attempt.
     */
    public static void reportDeviceInfo() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        uploadDeviceInfo(context);
    }

    private static void uploadDeviceInfo(Context context) {
        JSONObject deviceInfo = null;
        try {
            deviceInfo = new JSONObject();
            deviceInfo.put("deviceId", UUIDUtils.getUUID(context));
            deviceInfo.put("vendor", DeviceUtils.getManufacture());
            deviceInfo.put("model", DeviceUtils.getModel());
            deviceInfo.put("sdkVersion", DeviceUtils.getSdkVersion());
            deviceInfo.put("sysVersion", DeviceUtils.getOSVersion());
            deviceInfo.put("androidId", DeviceUtils.getAndroidId(context));
            deviceInfo.put("imei", DeviceUtils.getIMEI(context));
            deviceInfo.put("iccid", DeviceUtils.getICCID(context));
            deviceInfo.put("imsi", DeviceUtils.getIMSI(context));
        } catch (Exception e) {
            LogUtils.e(TAG, "[get device info exception] ", e);
            // A failure while reading any identifier drops the whole snapshot, so no hash is saved
            // and nothing is uploaded.
            deviceInfo = null;
        }
        if (deviceInfo != null) {
            String deviceInfoJsonStr = deviceInfo.toJSONString();
            String md5Hash = Md5Utils.md5(deviceInfoJsonStr);
            String oldHashStr = ZeusCache.getInstance().getString("core_device_info_md5");
            if (TextUtils.isEmpty(oldHashStr) || !oldHashStr.equals(md5Hash)) {
                // The new hash is stored before the upload is issued, so a repeat call with
                // unchanged data sends nothing, however that upload turns out.
                ZeusCache.getInstance().saveString("core_device_info_md5", md5Hash);
                //upload device info
                ServerApi.uploadDeviceInfo(deviceInfoJsonStr);
            }
        }
    }
}
