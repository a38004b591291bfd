/*
 * Decides, per ad platform, whether a splash ad may be shown on the current channel. Each config
 * entry names a platform, one or more channels and a percentage. loadChannelConfig builds the
 * entry list from an asset that is decrypted, then Base64-decoded, then parsed as JSON. The shared
 * static channelConfigs holds the list that isSplashChannelAllowed reads; it is null until
 * assigned, which isConfigNotLoaded reports. requestConfigLoad only posts a ChannelConfigLoader
 * task to the ad thread manager.
 */
package com.zeus.sdk.ad.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.tool.CurrentChannelHelper;
import com.zeus.sdk.ad.thread.AdThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdChannelConfig {
    static final String TAG = "com.zeus.sdk.ad.a.a.a.m";

    /**
     * Shared list read by isSplashChannelAllowed; null means not loaded, and AdChannelSelector
     * checks isConfigNotLoaded before asking for a splash decision.
     */
    static List<ChannelConfigItem> channelConfigs;

    /**
     * Only the first entry whose adPlatform equals the channel's value decides; later entries for
     * the same platform are never reached. A match on the current channel then passes a random
     * roll: nextInt(100) gives 0..99, so value 30 allows 30 of 100 outcomes, 0 or less never
     * allows, and 100 or more always does. A null list, a null channel or no matching entry gives
     * false.
     */
    public static boolean isSplashChannelAllowed(AdChannel channel) {
        if (channelConfigs != null && channel != null) {
            for (ChannelConfigItem config : channelConfigs) {
                if (channel.getValue().equals(config.adPlatform)) {
                    String configItem = config.channel;
                    int ratio = config.value;

                    String currentChannel = CurrentChannelHelper.getCurrentChannel();
                    // Comma-separated entries are trimmed before comparing, so "a, b" matches
                    // current channel b. A single entry must equal the current channel exactly,
                    // spaces included.
                    if (configItem.contains(",")) {
                        String[] all = configItem.split(",");
                        if (all.length > 0) {
                            for (String s : all) {
                                if (s.trim().equals(currentChannel)) {
                                    Random random = new Random();
                                    int r = random.nextInt(100);
                                    return r < ratio;
                                }
                            }
                        }

                        return false;
                    } else if (configItem.equals(currentChannel)) {
                        Random random = new Random();
                        int r = random.nextInt(100);
                        return r < ratio;
                    }

                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Accepts only the exact asset name ares_channel_config.properties; any other name or a null
     * context returns null without reading. Steps: read the asset fully, decrypt the text with key
     * type TYPE_B, Base64-decode it, then parse a JSON array of objects with adplatform, channel
     * and value.
     */
    static List<ChannelConfigItem> loadChannelConfig(Context appContext, String name) {
        if (appContext == null || TextUtils.isEmpty(name) || !"ares_channel_config.properties".equals(name)) {
            return null;
        }
        InputStream sourceStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            sourceStream = appContext.getAssets().open(name);
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = sourceStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            outStream.flush();

            String fileString = new String(outStream.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(fileString)) {
                return null;
            }
            byte[] data = Base64Utils.decode(ZeusSDK.getInstance().decryption(fileString, KeyType.TYPE_B));
            String json = new String(data, "UTF-8");
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            JSONArray jsonObject = JSON.parseArray(json);
            if (jsonObject == null) {
                return null;
            }

            List<ChannelConfigItem> list = new ArrayList<>();

            for (int i = 0; i < jsonObject.size(); i++) {
                JSONObject jo = jsonObject.getJSONObject(i);
                String adplatform = jo.getString("adplatform");
                String channel = jo.getString("channel");
                // getIntValue yields 0 for a missing value, so that entry always denies splash.
                int value = jo.getIntValue("value");
                // Entries lacking adplatform or channel are dropped, so isSplashChannelAllowed can
                // rely on both being non-empty.
                if (!TextUtils.isEmpty(adplatform) && !TextUtils.isEmpty(channel)) {
                    ChannelConfigItem channelConfigItem = new ChannelConfigItem();
                    channelConfigItem.adPlatform = adplatform;
                    channelConfigItem.channel = channel;
                    channelConfigItem.value = value;
                    list.add(channelConfigItem);
                }
            }

            return list;
        } catch (Exception e) {
            // Any read, decrypt or parse failure is logged and the method falls through to return
            // null, the same result as an empty file.
            LogUtils.e(TAG, "[load ares_channel_config.properties file exception] " + e.getMessage());
        } finally {
            // Closed in finally so both streams are released on success and on failure.
            IoUtils.close(outStream);
            IoUtils.close(sourceStream);
        }
        return null;
    }

    public static boolean isConfigNotLoaded() {
        return channelConfigs == null;
    }

    public static void requestConfigLoad() {
        AdThreadManager.getInstance().post(new ChannelConfigLoader());
    }

    static class ChannelConfigItem {
        String adPlatform;
        String channel;
        /**
         * Chance in percent, compared against a 0..99 roll in isSplashChannelAllowed.
         */
        int value;

        @Override
        public String toString() {
            return "Config{" +
                    "adplatform='" + adPlatform + '\'' +
                    ", channel='" + channel + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
}
