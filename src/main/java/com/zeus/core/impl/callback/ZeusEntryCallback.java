/*
 * Parses the raw body of the load_zeus_entry answer. Only a reply whose "code" is 1 has its "data"
 * object passed to `ZeusStorageManager.saveSwitches()`. Every other outcome only writes to the
 * log. It runs on whichever thread the network service calls back on.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.log.api.LogUtils;

/**
 * Answer to load_zeus_entry: {"code":1,"msg":..,"data":{switch: value, ...}}; the switches go to
 * ZeusStorageManager. On any failure the switches kept from the last start stay.
 */
public final class ZeusEntryCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            // `getIntValue` gives 0 when "code" is missing, so such a reply counts as a failure.
            // `parseObject` returns null for an empty body, which also lands in `else`.
            if (json != null && json.getIntValue("code") == 1) {
                ZeusStorageManager.getInstance().saveSwitches(json.getJSONObject("data"));
            } else {
                LogUtils.e(ServerApi.TAG, "[load zeus entry failed] " + response);
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG, "JSONException", e);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(ServerApi.TAG, "[load zeus entry failed] code=" + code + ",msg=" + msg);
    }
}
