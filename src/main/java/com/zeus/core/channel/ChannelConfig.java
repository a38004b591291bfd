/*
 * Finds the channel name and decodes the channel config shipped in the assets. loadChannelMap
 * turns the one accepted asset into a map of non-empty string pairs, and getChannelName reads the
 * static channelMap before falling back to ZeusCache, caching the first non-empty name in the
 * static channelName.
 */
package com.zeus.core.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.internal.event.EventCenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * Description: 读取channel config类
 */
public class ChannelConfig {
    /**
     * 渠道名称
     */
    static String channelName;
    /**
     * 渠道配置
     */
    static Map<String, String> channelMap;

    /**
     * 注册事件监听
     */
    public static void registerListener() {
        // Registers a new ChannelConfigListener instance with the EventCenter singleton on every
        // call.
        EventCenter.getInstance().register(new ChannelConfigListener());
    }

    /**
     * 获取渠道名称
     *
     * @param key 对应的键值
     * @return 渠道名称
     */
    public static String getChannelName(String key) {
        // 如果已有渠道名称则返回
        if (TextUtils.isEmpty(channelName)) {
            // 如果已有渠道配置则取出渠道名称
            if (channelMap != null) {
                // Only reached while channelName is empty, so once a name is cached the key no
                // longer matters: a first call with key A fixes the result later returned for key
                // B.
                channelName = channelMap.get(key);
            }
            // 如果渠道名称仍为空，则获取全局配置里的渠道名称
            if (TextUtils.isEmpty(channelName)) {
                // Used when the map is null or has no non-empty value for the key; if this value
                // is empty too, the whole lookup runs again on the next call.
                channelName = ZeusCache.getInstance().getString("core_iapppay_extra_channel_name");
            }
        }
        return channelName;
    }

    /**
     * 获取渠道配置文件里的渠道配置
     *
     * @param context  Context
     * @param fileName 文件名称
     * @return 渠道配置，读取失败时返回 null
     */
    static Map<String, String> loadChannelMap(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Any other non-empty file name skips decoding and returns null.
        if ("ares_iapppay_channel_id.properties".equals(fileName)) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = context.getAssets().open(fileName);
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while (true) {
                    len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    out.write(buf, 0, len);
                }
                out.flush();
                String configStr = new String(out.toByteArray(), "UTF-8");

                if (TextUtils.isEmpty(configStr)) {
                    return null;
                }
                // The asset text is decrypted with key type B through ZeusSDK first and then
                // Base64-decoded, so the asset must hold encrypted Base64 text of a JSON object.
                byte[] key = Base64Utils.decode(ZeusSDK.getInstance().decryption(configStr, KeyType.TYPE_B));

                String jsonBean = new String(key, "UTF-8");
                if (TextUtils.isEmpty(jsonBean)) {
                    return null;
                }
                JSONObject jsonObject = JSON.parseObject(jsonBean);
                if (jsonObject == null) {
                    return null;
                }
                Map<String, String> map = new HashMap<>();
                Map<String, Object> innerMap = jsonObject;
                Set<Map.Entry<String, Object>> entrySet = innerMap.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String mapKey = entry.getKey();
                    // The cast needs every value to be a string: a number or nested object throws,
                    // the catch prints it and null is returned rather than a partial map.
                    String mapValue = (String) entry.getValue();
                    if (!TextUtils.isEmpty(mapKey) && !TextUtils.isEmpty(mapValue)) {
                        map.put(mapKey, mapValue);
                    }
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early null returns inside the try.
                IoUtils.close(out);
                IoUtils.close(in);
            }
        }
        return null;
    }
}
