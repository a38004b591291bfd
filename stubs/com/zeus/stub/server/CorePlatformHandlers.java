/*
 * Part of the server stand-in: the platform jobs' requests (zeus_sensitive_words_check,
 * upload_device_info, upload_crack_info, load_user_portrait, zeus_check_version_update,
 * zeus_load_game_message, zeus_load_publisher_extra_params) and the two outside IP-location
 * services the settings point here (amap "/v3/ip", QQ map "/ws/location/v1/ip": request code
 * "ip"). Answers come from what each request carries and from this server's own data: a word
 * list, the releases and notices a test (or run) publishes, the user lists, and a table of client
 * addresses.
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CorePlatformHandlers {
    /** Words the check refuses in chat; each is replaced by as many '*'. */
    private static final List<String> SENSITIVE_WORDS = Arrays.asList("傻逼", "赌博", "fuck", "shit");
    /** Releases by app key. */
    private static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();
    /** Notices by app key. */
    private static final Map<String, JSONArray> NOTICES = new ConcurrentHashMap<>();
    /** User tokens on the white and the black list. */
    private static final Set<String> WHITELIST = ConcurrentHashMap.newKeySet();
    private static final Set<String> BLACKLIST = ConcurrentHashMap.newKeySet();
    /** The device reports received, as sent. */
    public static final List<JSONObject> DEVICE_REPORTS = new CopyOnWriteArrayList<>();
    /** The client addresses this server knows: this machine's is a city of its own. */
    private static final Map<String, String[]> PLACES = new ConcurrentHashMap<>();
    private static volatile boolean amapDown;

    static {
        PLACES.put("127.0.0.1", new String[]{"浙江省", "杭州市", "330100", "120.0,30.0;120.4,30.4"});
    }

    private CorePlatformHandlers() {
    }

    static void register() {
        StubServer.register("zeus_sensitive_words_check", request -> {
            JSONObject body = request.json();
            String content = body.getString("content");
            if (isEmpty(body.getString("appKey")) || isEmpty(content)) {
                return StubServer.codeEnvelope(0, "appKey or content is empty", null);
            }
            String text = new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8);
            String replaced = text;
            for (String word : SENSITIVE_WORDS) {
                replaced = replaced.replace(word, stars(word.length()));
            }
            if (replaced.equals(text)) {
                return StubServer.codeEnvelope(1, "pass", null);
            }
            JSONObject data = new JSONObject();
            data.put("replacedContent", replaced);
            return StubServer.codeEnvelope(36001, "contains sensitive words", data);
        });
        StubServer.register("upload_device_info", request -> {
            JSONObject info = request.json();
            if (isEmpty(info.getString("deviceId"))) {
                return StubServer.successEnvelope(false, "deviceId is missing", null);
            }
            DEVICE_REPORTS.add(info);
            return StubServer.successEnvelope(true, "ok", null);
        });
        StubServer.register("upload_crack_info", request -> {
            JSONObject info = request.json();
            if (isEmpty(info.getString("deviceId"))) {
                return StubServer.successEnvelope(false, "deviceId is missing", null);
            }
            System.out.println("upload_crack_info stand-in " + info.getString("deviceId") + " " + info.getString("extra"));
            return StubServer.successEnvelope(true, "ok", null);
        });
        StubServer.register("load_user_portrait", request -> {
            String token = request.headers.get("token");
            if (isEmpty(token)) {
                return StubServer.successEnvelope(false, "token is invalid", null);
            }
            JSONObject data = new JSONObject();
            data.put("whitelist", WHITELIST.contains(token));
            data.put("blacklist", BLACKLIST.contains(token));
            return StubServer.successEnvelope(true, "ok", data);
        });
        StubServer.register("zeus_check_version_update", request -> {
            String appKey = request.query.get("appKey");
            if (isEmpty(appKey) || isEmpty(request.query.get("versionCode"))) {
                return StubServer.codeEnvelope(0, "appKey or versionCode is empty", null);
            }
            JSONObject release = RELEASES.get(appKey);
            int versionCode = Integer.parseInt(request.query.get("versionCode"));
            if (release == null || release.getIntValue("versionCode") <= versionCode) {
                return StubServer.codeEnvelope(1, "no update", "");
            }
            return StubServer.codeEnvelope(1, "ok", release.toJSONString());
        });
        StubServer.register("zeus_load_game_message", request -> {
            String appKey = request.query.get("appKey");
            if (isEmpty(appKey) || isEmpty(request.query.get("channel"))) {
                return StubServer.codeEnvelope(0, "appKey or channel is empty", null);
            }
            JSONArray notices = NOTICES.get(appKey);
            return StubServer.codeEnvelope(1, "ok", notices == null ? "[]" : notices.toJSONString());
        });
        StubServer.register("zeus_load_publisher_extra_params", request -> {
            String publisher = request.query.get("publisher");
            if (isEmpty(request.query.get("appKey")) || isEmpty(publisher)) {
                return StubServer.codeEnvelope(0, "appKey or publisher is empty", null);
            }
            String base = "https://" + request.headers.get("host") + "/policy/" + publisher;
            JSONObject data = new JSONObject();
            data.put("publisherName", publisher);
            data.put("termsOfService", base + "/terms.html");
            data.put("privacyPolicy", base + "/privacy.html");
            return StubServer.codeEnvelope(1, "ok", data.toJSONString());
        });
        StubServer.register("ip", request -> {
            boolean amap = request.path.startsWith("/v3/");
            String[] place = PLACES.get("127.0.0.1");
            if (amap) {
                JSONObject answer = new JSONObject();
                if (amapDown || isEmpty(request.query.get("key"))) {
                    answer.put("status", "0");
                    answer.put("info", "INVALID_USER_KEY");
                    return answer.toJSONString();
                }
                answer.put("status", "1");
                answer.put("info", "OK");
                answer.put("province", place[0]);
                answer.put("city", place[1]);
                answer.put("adcode", place[2]);
                answer.put("rectangle", place[3]);
                return answer.toJSONString();
            }
            JSONObject answer = new JSONObject();
            if (isEmpty(request.query.get("key"))) {
                answer.put("status", 311);
                answer.put("message", "key is missing");
                return answer.toJSONString();
            }
            JSONObject adInfo = new JSONObject();
            adInfo.put("province", place[0]);
            adInfo.put("city", place[1]);
            adInfo.put("adcode", Integer.parseInt(place[2]));
            JSONObject location = new JSONObject();
            location.put("lat", 30.2);
            location.put("lng", 120.2);
            JSONObject result = new JSONObject();
            result.put("ip", "127.0.0.1");
            result.put("location", location);
            result.put("ad_info", adInfo);
            answer.put("status", 0);
            answer.put("message", "query ok");
            answer.put("result", result);
            return answer.toJSONString();
        });
    }

    /** A test's own call: publishes a release of this app for the version check. */
    public static void publishRelease(String appKey, JSONObject release) {
        RELEASES.put(appKey, release);
    }

    /** A test's own call: publishes a notice of this app (id, title, content, importance, showType). */
    public static void publishNotice(String appKey, JSONObject notice) {
        NOTICES.computeIfAbsent(appKey, k -> new JSONArray()).add(notice);
    }

    /** A test's own call: puts the user with this token on the white or the black list. */
    public static void listUser(String token, boolean whitelist) {
        (whitelist ? WHITELIST : BLACKLIST).add(token);
    }

    /** A test's own call: withdraws every release and notice published. */
    public static void withdrawAll() {
        RELEASES.clear();
        NOTICES.clear();
    }

    /** A test's own call: the amap service refuses every request (or answers again). */
    public static void setAmapDown(boolean down) {
        amapDown = down;
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
