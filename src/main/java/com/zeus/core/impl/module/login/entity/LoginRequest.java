/*
 * Collects the fields of one login request and turns them into a JSON string with buildParams. The
 * LoginType is fixed when the request is constructed. fromParams rebuilds a request from such a
 * string, but only loginType, uuid, extra, thirdPartyInfo and channelExtraInfo come back. sign,
 * appKey, appId and channel stay null until they are set again, and a buildParams call before that
 * writes them as null.
 */
package com.zeus.core.impl.module.login.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * What a login asks the server for; buildParams gives the JSON that Checksums encodes.
 */
public class LoginRequest {

    private final LoginType loginType;
    private String uuid;
    private String extra;
    private ThirdPartyInfo thirdPartyInfo;
    private String channelExtraInfo;
    private String sign;
    private String appKey;
    private String appId;
    private String channel;

    public LoginRequest(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setThirdPartyInfo(ThirdPartyInfo thirdPartyInfo) {
        this.thirdPartyInfo = thirdPartyInfo;
    }

    public void setChannelExtraInfo(String channelExtraInfo) {
        this.channelExtraInfo = channelExtraInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String buildParams() {
        JSONObject params = new JSONObject();
        // name() writes the constant's name, for example "THIRD", which fromParams turns back into
        // the enum with valueOf.
        params.put("loginType", loginType.name());
        params.put("uuid", uuid);
        params.put("extra", extra);
        params.put("appKey", appKey);
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("sign", sign);
        // The nested object is written only when a ThirdPartyInfo was set, and it carries only the
        // userId and userName.
        if (thirdPartyInfo != null) {
            JSONObject third = new JSONObject();
            third.put("userId", thirdPartyInfo.getUserId());
            third.put("userName", thirdPartyInfo.getUserName());
            params.put("thirdPartyInfo", third);
        }
        params.put("channelExtraInfo", channelExtraInfo);
        return params.toJSONString();
    }

    /**
     * Reads back a request saved as its buildParams string.
     */
    public static LoginRequest fromParams(String params) {
        try {
            JSONObject object = JSON.parseObject(params);
            // valueOf throws on a missing or unknown loginType, for example null or "EMAIL". The
            // catch then makes the whole read return null.
            LoginRequest request = new LoginRequest(LoginType.valueOf(object.getString("loginType")));
            request.uuid = object.getString("uuid");
            request.extra = object.getString("extra");
            JSONObject third = object.getJSONObject("thirdPartyInfo");
            if (third != null) {
                // A ThirdPartyInfo is recreated only when the saved JSON holds the nested object,
                // so a request without one reads back with a null thirdPartyInfo.
                request.thirdPartyInfo = new ThirdPartyInfo(third.getString("userId"), third.getString("userName"));
            }
            request.channelExtraInfo = object.getString("channelExtraInfo");
            return request;
        } catch (Exception e) {
            return null;
        }
    }
}
