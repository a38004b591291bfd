/*
 * Logs the outcome of uploadCrackInfo and reports nothing back, as it holds no caller callback.
 * The raw response is logged first, then the success flag picks a debug or a warning line.
 */
package com.zeus.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class UploadCrackInfoCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        LogUtils.d(UserApi.TAG, "[upload info response] " + response);
        if (response != null) {
            JSONObject json = JSON.parseObject(response);
            Boolean result = json.getBoolean("success");
            if (result) {
                LogUtils.d(UserApi.TAG, "[upload info success] ");
            } else {
                LogUtils.w(UserApi.TAG, "[upload info failed] ");
            }
        }
    }

    @Override
    public void onFailed(int code, String error) {
        // Transport failures only produce a warning with their code and message.
        LogUtils.w(UserApi.TAG, "[upload info failed] code=" + code + " ," + "msg=" + error);
    }
}
