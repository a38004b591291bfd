/*
 * Part of the server stand-in: WeChat's sign-in service (which cannot be had), as
 * WXEntryActivity calls it: /sns/oauth2/access_token turns an authorization code into a token,
 * /sns/userinfo gives the user of a token. Codes are issued by issueCode, which plays the WeChat
 * app's part when a player allows the sign-in.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WeChatHandlers {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private WeChatHandlers() {
    }

    /** The code WeChat hands the app after this player allowed the sign-in. */
    public static String issueCode(String nickname) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, nickname);
        return code;
    }

    static void register() {
        StubServer.register("access_token", request -> {
            String nickname = CODES.remove(String.valueOf(request.query.get("code")));
            JSONObject answer = new JSONObject(true);
            if (nickname == null || !"authorization_code".equals(request.query.get("grant_type"))) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
                return answer.toJSONString();
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, nickname);
            answer.put("access_token", token);
            answer.put("expires_in", 7200);
            answer.put("openid", openId(request.query.get("appid"), nickname));
            answer.put("unionid", unionId(nickname));
            answer.put("scope", "snsapi_userinfo");
            return answer.toJSONString();
        });
        StubServer.register("userinfo", request -> {
            String nickname = TOKENS.get(String.valueOf(request.query.get("access_token")));
            JSONObject answer = new JSONObject(true);
            if (nickname == null) {
                answer.put("errcode", 40001);
                answer.put("errmsg", "invalid access_token");
                return answer.toJSONString();
            }
            answer.put("openid", request.query.get("openid"));
            answer.put("nickname", nickname);
            answer.put("headimgurl", "wx-avatar:" + unionId(nickname));
            answer.put("unionid", unionId(nickname));
            return answer.toJSONString();
        });
    }

    private static String openId(String appId, String nickname) {
        return "o" + Integer.toHexString((appId + ":" + nickname).hashCode());
    }

    private static String unionId(String nickname) {
        return "u" + Integer.toHexString(nickname.hashCode());
    }
}
