/*
 * Requests a user token by building a JSON body with the app id and channel id as strings, the
 * caller's extension, and the value from DeviceUtils.getIMEI. It sends the body through
 * UserApi.authUser and lets TokenCallback convert the reply into an AresToken.
 */
package com.zeus.sdk.token;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.network.UserApi;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.AresToken;

@Deprecated
public class TokenRequester {

    public static void requestToken(String extension, DataCallback<AresToken> callback){
        JSONObject jsonObject = new JSONObject();
        String appId = ZeusSDK.getInstance().getAppId() + "";
        String channelId = ZeusSDK.getInstance().getChannelId() + "";
        jsonObject.put("appID", appId);
        jsonObject.put("channelID", channelId);
        jsonObject.put("extension", extension);
        jsonObject.put("deviceID", DeviceUtils.getIMEI(AresSDK.getInstance().getApplicationContext()));
        UserApi.authUser(jsonObject, new TokenCallback(callback));
    }

}
