/*
 * Stand-in for the QQ sign-in SDK (which cannot be had): the signed-in user's token.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Stores expiresIn unparsed, unlike the QQ SDK, which turns its seconds into an expiry time.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        return "QQToken{appId=" + appId + ",openId=" + openId + ",expiresIn=" + expiresIn + "}";
    }
}
