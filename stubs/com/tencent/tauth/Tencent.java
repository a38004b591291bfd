/*
 * Stand-in for the QQ sign-in SDK (which cannot be had). login() opens the stand-in's sign-in
 * screen (AuthActivity) for a result, as QQ's own screen would be; the player allows or cancels
 * there, and the result comes back through onActivityResultData. Profiles of signed-in users are
 * kept here, by access token, for com.tencent.connect.UserInfo.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("app_id", token.getAppId());
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Hands a sign-in result to the listener; false when the result is not a QQ one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        if (data == null || data.getStringExtra("openid") == null) {
            listener.onError(new UiError(-6, "no sign-in result", null));
            return true;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", data.getStringExtra("openid"));
            response.put("access_token", data.getStringExtra("access_token"));
            response.put("expires_in", data.getStringExtra("expires_in"));
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("nickname", data.getStringExtra("nickname"));
            profile.put("figureurl_qq_1", data.getStringExtra("figureurl_qq_1"));
            profile.put("figureurl_qq_2", data.getStringExtra("figureurl_qq_2"));
            synchronized (PROFILES) {
                PROFILES.put(data.getStringExtra("access_token"), profile);
            }
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }

    /** The profile of the user signed in with this access token, or null. */
    public static JSONObject profileOf(String accessToken) {
        synchronized (PROFILES) {
            return accessToken == null ? null : PROFILES.get(accessToken);
        }
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }
}
