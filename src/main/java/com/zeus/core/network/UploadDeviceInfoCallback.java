/*
 * Logs the result of uploadDeviceInfo without telling any caller. The reply's success flag is
 * logged, and a null body is logged as an error. Any parse exception is caught and logged, so it
 * does not leave onSuccess.
 */
package com.zeus.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class UploadDeviceInfoCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                JSONObject json = JSON.parseObject(response);
                Boolean result = json.getBoolean("success");
                LogUtils.d(UserApi.TAG, "[Upload device info result] " + result);
            } else {
                LogUtils.e(UserApi.TAG, "[Upload device info failed] response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(UserApi.TAG, "JSONException", e);
        }
    }

    @Override
    public void onFailed(int code, String error) {
        LogUtils.w(UserApi.TAG, "Upload device info failed." + "code=" + code + "," + "msg=" + error);
    }
}
