/*
 * Part of the server stand-in: the sign-in requests (user_login, user_refresh, phone_get_code,
 * phone_login, phone_user_refresh) and the gift-bag requests. A plain sign-in: each channel
 * user, device or phone number gets one user id, each login a fresh token pair that the refresh
 * requests renew. "checksum" carries Base64 of the request JSON (or of the phone number), as the
 * SDK's Checksums writes it. The verification code that phone_get_code "sends" is what a test
 * reads with sentCode; gifts are what a test's own grantGift hands out.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class UserHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** sign-in key (channel user, device or phone) -> user id */
    private static final Map<String, Long> USERS = new HashMap<>();
    /** refresh token -> the login it renews */
    private static final Map<String, JSONObject> REFRESH = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    /** channel account -> gift id -> count not yet handed out */
    private static final Map<String, Map<String, Integer>> GIFTS = new HashMap<>();
    /** magic number -> the account and gifts it confirms */
    private static final Map<String, Object[]> PENDING = new HashMap<>();
    private static long nextUserId = 100001;

    private UserHandlers() {
    }

    static void register() {
        StubServer.register("user_login", request -> login(decodeJson(request.query.get("checksum"))));
        StubServer.register("phone_get_code", request -> phoneCode(decode(request.query.get("checksum"))));
        StubServer.register("phone_login", request -> phoneLogin(decodeJson(request.query.get("checksum"))));
        StubServer.register("user_refresh", request -> refresh(request.query.get("refreshToken")));
        StubServer.register("phone_user_refresh", request -> refresh(request.query.get("refreshToken")));
        StubServer.register("load_gift_bag_list", request -> giftList(request.query.get("appKey"), request.query.get("accountId")));
        StubServer.register("gift_bag_confirm", request -> giftConfirm(request.query.get("magicNum")));
    }

    /** The code last sent to this phone number, or null. */
    public static synchronized String sentCode(String phone) {
        return CODES.get(phone);
    }

    /** Hands a channel account gifts that its next gift-bag list answers. */
    public static synchronized void grantGift(String accountId, String giftId, int count) {
        Map<String, Integer> gifts = GIFTS.computeIfAbsent(accountId, k -> new LinkedHashMap<>());
        gifts.merge(giftId, count, Integer::sum);
    }

    private static String decode(String checksum) {
        if (checksum == null || checksum.isEmpty()) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(checksum), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject decodeJson(String checksum) {
        String text = decode(checksum);
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static synchronized String login(JSONObject params) {
        if (params == null || empty(params.getString("appKey"))) {
            return StubServer.successEnvelope(false, "login params error", null);
        }
        String type = params.getString("loginType");
        String channelUserId;
        String name = null;
        if ("THIRD".equals(type)) {
            JSONObject third = params.getJSONObject("thirdPartyInfo");
            String id = third != null ? third.getString("userId") : null;
            name = third != null ? third.getString("userName") : null;
            // With no user id, the channel's session (e.g. a sid) names the channel user.
            channelUserId = !empty(id) ? id : params.getString("channelExtraInfo");
            if (empty(channelUserId)) {
                return StubServer.successEnvelope(false, "third info is null", null);
            }
            channelUserId = params.getString("channel") + ":" + channelUserId;
        } else if ("AUTO".equals(type)) {
            if (empty(params.getString("uuid"))) {
                return StubServer.successEnvelope(false, "device id is null", null);
            }
            channelUserId = "device:" + params.getString("uuid");
        } else {
            return StubServer.successEnvelope(false, "unknown login type " + type, null);
        }
        return StubServer.successEnvelope(true, "success", loginInfo(userId(params.getString("appKey") + "/" + channelUserId), name, channelUserId));
    }

    private static synchronized String phoneCode(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return StubServer.successEnvelope(false, "phone number error", null);
        }
        CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return StubServer.successEnvelope(true, "success", null);
    }

    private static synchronized String phoneLogin(JSONObject params) {
        if (params == null || empty(params.getString("appKey"))) {
            return StubServer.successEnvelope(false, "login params error", null);
        }
        String phone = params.getString("thirdId");
        JSONObject extension = params.getJSONObject("extension");
        String captcha = extension != null ? extension.getString("captcha") : null;
        if (empty(phone) || empty(captcha) || !captcha.equals(CODES.get(phone))) {
            return StubServer.successEnvelope(false, "验证码错误", null);
        }
        CODES.remove(phone);
        String key = params.getString("appKey") + "/phone:" + phone;
        long bindUserId = extension.getLongValue("userId");
        // Binding: the phone number joins the user who is logged in on the device.
        if (bindUserId != 0 && !USERS.containsKey(key)) {
            USERS.put(key, bindUserId);
        }
        return StubServer.successEnvelope(true, "success", loginInfo(userId(key), null, "phone:" + phone));
    }

    private static synchronized String refresh(String refreshToken) {
        JSONObject login = empty(refreshToken) ? null : REFRESH.remove(refreshToken);
        if (login == null) {
            return StubServer.successEnvelope(false, "refresh token is invalid", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("token", UUID.randomUUID().toString());
        data.put("refreshToken", UUID.randomUUID().toString());
        REFRESH.put(data.getString("refreshToken"), login);
        return StubServer.successEnvelope(true, "success", data);
    }

    private static synchronized String giftList(String appKey, String accountId) {
        if (empty(appKey) || empty(accountId)) {
            return StubServer.successEnvelope(false, "params error", null);
        }
        Map<String, Integer> gifts = GIFTS.get(accountId);
        JSONArray list = new JSONArray();
        String magicNum = null;
        if (gifts != null && !gifts.isEmpty()) {
            magicNum = UUID.randomUUID().toString().replace("-", "");
            List<String> ids = new ArrayList<>(gifts.keySet());
            for (String id : ids) {
                JSONObject gift = new JSONObject(true);
                gift.put("giftId", id);
                gift.put("count", gifts.get(id));
                list.add(gift);
            }
            PENDING.put(magicNum, new Object[]{accountId, new LinkedHashMap<>(gifts)});
        }
        JSONObject data = new JSONObject(true);
        data.put("magicNum", magicNum);
        data.put("gifts", list);
        return StubServer.successEnvelope(true, "success", data);
    }

    @SuppressWarnings("unchecked")
    private static synchronized String giftConfirm(String magicNum) {
        Object[] pending = empty(magicNum) ? null : PENDING.remove(magicNum);
        if (pending == null) {
            return StubServer.successEnvelope(false, "magic number is invalid", null);
        }
        Map<String, Integer> gifts = GIFTS.get((String) pending[0]);
        for (Map.Entry<String, Integer> e : ((Map<String, Integer>) pending[1]).entrySet()) {
            int left = gifts.getOrDefault(e.getKey(), 0) - e.getValue();
            if (left > 0) {
                gifts.put(e.getKey(), left);
            } else {
                gifts.remove(e.getKey());
            }
        }
        return StubServer.successEnvelope(true, "confirmed", null);
    }

    private static long userId(String key) {
        Long id = USERS.get(key);
        if (id == null) {
            id = nextUserId++;
            USERS.put(key, id);
        }
        return id;
    }

    private static JSONObject loginInfo(long userId, String name, String channelUserId) {
        JSONObject data = new JSONObject(true);
        data.put("userId", userId);
        data.put("userName", empty(name) ? "player" + userId : name);
        data.put("nickName", empty(name) ? "player" + userId : name);
        data.put("token", UUID.randomUUID().toString());
        data.put("refreshToken", UUID.randomUUID().toString());
        data.put("loginData", "");
        JSONObject account = new JSONObject(true);
        account.put("userId", userId);
        account.put("channelUserId", channelUserId);
        data.put("account", account);
        JSONObject login = new JSONObject(true);
        login.put("userId", userId);
        REFRESH.put(data.getString("refreshToken"), login);
        return data;
    }
}
