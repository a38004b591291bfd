/*
 * Logs the outcome of an info upload: a true success flag as success, a false or missing one as a
 * warning, and transport failures as a warning with their code and message.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UploadInfoCallback implements RequestCallback {
    @Override
    public void onSuccess(String response) {
        LogUtils.d(ServerApi.TAG, "[upload info response] " + response);
        // A null reply ends here with only the debug line above.
        if (response != null) {
            JSONObject object = JSON.parseObject(response);
            Boolean result = object.getBoolean("success");
            if (result != null && result) {
                LogUtils.d(ServerApi.TAG, "[upload info success] ");
            } else {
                LogUtils.w(ServerApi.TAG, "[upload info failed] ");
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(ServerApi.TAG, "[upload info failed] code=" + code + " ,msg=" + msg);
    }
}
