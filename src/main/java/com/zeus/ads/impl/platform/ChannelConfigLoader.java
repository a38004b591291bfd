/*
 * Decides whether a platform may serve the first splash ad in the current channel. It does this by
 * matching the platform against ChannelRule entries and rolling a percentage chance. Rules come
 * from a single named asset, which loadConfigFromAssets decrypts, Base64-decodes and parses from a
 * JSON array into ChannelRule objects. isChannelEnabled reads the static configList, so the rules
 * must be stored there before it can return true for non-serving channels.
 */
package com.zeus.ads.impl.platform;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.ads.impl.reward.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 根据渠道号读取渠道配置
 */
public class ChannelConfigLoader {
    static final String TAG = "com.zeus.ads.impl.b.a.j";

    /**
     * Shared rule list read by isChannelEnabled; while it is null, every platform is refused
     * outside serving channels.
     */
    static List<ChannelRule> configList;

    /**
     * Only the first rule whose platform matches is consulted; later rules for that platform are
     * ignored.
     */
    public static boolean isChannelEnabled(AdPlatform adPlatform) {
        String channel = ZeusSDK.getInstance().getChannelName();
        //渠道名包含 serving 时不需要判断配置
        if(channel != null && channel.contains("serving")) {
            return true;
        }

        List<ChannelRule> configList = ChannelConfigLoader.configList;
        if (configList != null && adPlatform != null) {
            for (ChannelRule config : configList) {
                if (adPlatform.getValue().equals(config.adPlatform)) {
                    String ch = config.channel;
                    int value = config.ratio;

                    //多个渠道号以逗号分隔
                    if (ch.contains(",")) {
                        // Each comma-separated name is trimmed before comparing; if none matches,
                        // the platform is refused.
                        String[] split = ch.split(",");
                        if (split.length > 0) {
                            for (String s : split) {
                                if (s.trim().equals(channel)) {
                                    // ratio is a percentage: nextInt(100) is 0..99, so 30 passes
                                    // 30 times in 100, 0 never passes and 100 always passes.
                                    return new Random().nextInt(100) < value;
                                }
                            }
                        }
                        return false;
                    }
                    // A single channel must match exactly, without trimming.
                    return ch.equals(channel) && new Random().nextInt(100) < value;
                }
            }
        }
        return false;
    }

    /**
     * Returns null on a null context, on any other file name, on empty content at either stage, or
     * on any read, decrypt or parse error.
     */
    static List<ChannelRule> loadConfigFromAssets(Context context, String fileName) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        if (!"zeus_ads_first_splash_ad_config".equals(fileName)) {
            return null;
        }

        InputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            in = context.getAssets().open(fileName);

            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int step;
            while ((step = in.read(buffer)) != -1) {
                bos.write(buffer, 0, step);
            }
            bos.flush();

            String data = new String(bos.toByteArray(), "UTF-8");

            if (TextUtils.isEmpty(data)) {
                return null;
            }

            // The asset text is first decrypted with KeyType.TYPE_B and then Base64-decoded into
            // UTF-8 JSON; the order matters.
            byte[] byteData = Base64Utils.decode(ZeusSDK.getInstance().decryption(data, KeyType.TYPE_B));
            data = new String(byteData, "UTF-8");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JSONArray adObj = JSON.parseArray(data);
            if (adObj == null) {
                return null;
            }

            List<ChannelRule> list = new ArrayList<>();
            for (int i = 0; i < adObj.size(); i++) {
                JSONObject jsonObject = adObj.getJSONObject(i);

                String adplatform = jsonObject.getString("adplatform");
                String channel = jsonObject.getString("channel");
                // A missing "value" reads as 0, which makes that rule always refuse.
                int value = jsonObject.getIntValue("value");

                // Entries without a platform or channel are skipped, so every kept rule has
                // non-empty strings for isChannelEnabled.
                if (!TextUtils.isEmpty(adplatform) && !TextUtils.isEmpty(channel)) {
                    ChannelRule config = new ChannelRule();
                    config.adPlatform = adplatform;
                    config.channel = channel;
                    config.ratio = value;

                    list.add(config);
                }
            }
            return list;
        } catch (Exception e) {
            LogUtils.e(TAG, "[load first splash ad config exception] " + e.getMessage());
        } finally {
            // Both streams are closed whether reading succeeded or failed.
            IoUtils.close(bos);
            IoUtils.close(in);
        }
        return null;
    }

    /**
     * Posts a FirstSplashConfigListener on the EventBus so that it runs through whatever handles
     * that event.
     */
    public static void registerConfigListener() {
        EventBus.getInstance().post(new FirstSplashConfigListener());
    }

    /**
     * ratio holds the percentage chance (0 to 100) and channel may hold several comma-separated
     * names.
     */
    static class ChannelRule {
        String adPlatform;
        String channel;
        int ratio;

        @Override
        public String toString() {
            return "Config{" +
                    "adplatform='" + adPlatform + '\'' +
                    ", channel='" + channel + '\'' +
                    ", value=" + ratio +
                    '}';
        }
    }
}
