/*
 * Part of the server stand-in: the ad requests. load_ad_aggre answers the platform weights per
 * ad type for the channel asked, and load_ad_config the per-scene show ratios, both from the data
 * file ads_data.json beside this file (system property "stub.ads" names another);
 * load_ad_param2 answers a platform's app and position ids from the app's own settings
 * (adPlatforms.<platform>.params in src/main/assets/zeus_sdk_config.json).
 */
package com.zeus.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AdsHandlers {
    private static final String DATA_FILE = "stubs/com/zeus/stub/server/ads_data.json";
    private static final String SETTINGS_FILE = "src/main/assets/zeus_sdk_config.json";
    private static JSONObject data;

    private AdsHandlers() {
    }

    static void register() {
        StubServer.register("load_ad_aggre", request -> {
            String channel = request.query.get("channel");
            if (empty(request.query.get("appKey")) || empty(channel)) {
                return StubServer.codeEnvelope(0, "appKey or channel is missing", null);
            }
            JSONArray types = new JSONArray();
            JSONObject aggre = data().getJSONObject("aggre");
            for (String adtype : aggre.keySet()) {
                JSONArray plats = new JSONArray();
                JSONObject weights = aggre.getJSONObject(adtype);
                for (String plat : weights.keySet()) {
                    JSONObject item = new JSONObject(true);
                    item.put("adplat", plat);
                    item.put("ratio", weights.getIntValue(plat));
                    plats.add(item);
                }
                JSONObject type = new JSONObject(true);
                type.put("adtype", adtype);
                type.put("plats", plats);
                types.add(type);
            }
            JSONObject config = new JSONObject(true);
            config.put("channel", channel);
            config.put("types", types);
            JSONArray answer = new JSONArray();
            answer.add(config);
            return answer.toJSONString();
        });
        StubServer.register("load_ad_config", request -> {
            if (empty(request.query.get("appKey")) || empty(request.query.get("channel"))) {
                return StubServer.codeEnvelope(0, "appKey or channel is missing", null);
            }
            return StubServer.codeEnvelope(1, "success", data().getJSONObject("scenes"));
        });
        StubServer.register("load_ad_param2", request -> {
            String platform = request.query.get("adChannel");
            if (empty(request.query.get("appKey")) || empty(platform)) {
                return StubServer.codeEnvelope(0, "appKey or adChannel is missing", null);
            }
            JSONObject platforms = settings().getJSONObject("adPlatforms");
            JSONObject config = platforms == null ? null : platforms.getJSONObject(platform);
            if (config == null || config.getJSONObject("params") == null) {
                return StubServer.codeEnvelope(0, "no params for " + platform, null);
            }
            JSONObject p = config.getJSONObject("params");
            JSONObject param = new JSONObject(true);
            param.put("adChannel", platform);
            param.put("platVersion", request.query.get("platVersion"));
            param.put("cpAppId", p.getString("adAppId"));
            param.put("splashId", p.getString("splashPosId"));
            param.put("splashTitle", p.getString("splashAdTitle"));
            param.put("splashDesc", p.getString("splashAdDesc"));
            param.put("bannerId", p.getString("bannerPosId"));
            param.put("interstitialId", p.getString("interstitialPosId"));
            param.put("interstitialVideoId", p.getString("interstitialVideoPosId"));
            param.put("videoId", p.getString("videoPosId"));
            param.put("nativeId", p.getString("nativePosId"));
            return StubServer.codeEnvelope(1, "success", param);
        });
    }

    /** Sets the weight of one platform for one ad type (banner, video, ...) in the answers that follow. */
    public static synchronized void setWeight(String adtype, String platform, int ratio) {
        JSONObject aggre = data().getJSONObject("aggre");
        if (aggre.getJSONObject(adtype) == null) {
            aggre.put(adtype, new JSONObject(true));
        }
        aggre.getJSONObject(adtype).put(platform, ratio);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject settings() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(SETTINGS_FILE)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try {
                String path = System.getProperty("stub.ads", DATA_FILE);
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
            } catch (Exception e) {
                throw new IllegalStateException("ad data file not read", e);
            }
        }
        return data;
    }
}
