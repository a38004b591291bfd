/*
 * Handles the reply to a device info upload by logging only. The success flag, a null reply or a
 * parse exception is written to the log, and nothing is reported onward because there is no
 * downstream callback.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UploadDeviceInfoCallback implements RequestCallback {
    UploadDeviceInfoCallback() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                JSONObject object = JSON.parseObject(response);
                Boolean result = object.getBoolean("success");
                LogUtils.d(ServerApi.TAG, "[Upload device info result] " + result);
            } else {
                LogUtils.e(ServerApi.TAG, "[Upload device info failed] response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG, "JSONException", e);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Transport failures are likewise only logged, as a warning.
        LogUtils.w(ServerApi.TAG, "Upload device info failed." + "code=" + code + ",msg=" + msg);
    }
}
