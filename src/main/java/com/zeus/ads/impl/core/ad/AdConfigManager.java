/*
 * Singleton registry that builds one ad plugin per AdPlatform from the "adPlatforms" settings
 * object. Each key there is a platform value, and its object gives a plugin class name and
 * optional string params. init records those params as the platform's defaults before it creates
 * the plugin, because the plugin's init reads its parameters through PlatformConfig.getAdParams,
 * which falls back to these defaults. The plugin map is synchronized and is returned live by all
 * three map getters. The defaults map is written only inside the synchronized init.
 */
package com.zeus.ads.impl.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.platform.config.PlatformConfig;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.log.api.LogUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告插件注册表：按配置 adPlatforms（平台 -> {plugin: 插件类名, params: 默认参数}）创建广告平台插件并初始化
 */
public class AdConfigManager {
    private static final String TAG = AdConfigManager.class.getName();
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final Map<AdPlatform, IAdPlugin> adPlugins = Collections.synchronizedMap(new EnumMap<AdPlatform, IAdPlugin>(AdPlatform.class));
    private final Map<AdPlatform, Map<String, String>> defaultParams = new EnumMap<>(AdPlatform.class);

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the plugins named in the settings once; a platform already created is kept.
     */
    public synchronized void init(Context context) {
        JSONObject platforms = SdkConfig.getObject("adPlatforms");
        if (platforms == null) {
            LogUtils.w(TAG, "[no ad platform in the settings] ");
            return;
        }
        for (String key : platforms.keySet()) {
            AdPlatform platform = AdPlatform.fromValue(key);
            JSONObject config = platforms.getJSONObject(key);
            String className = config == null ? null : config.getString("plugin");
            // Unknown platform values, entries without a plugin class, and platforms created by an
            // earlier init are skipped, so a repeated init only adds new platforms.
            if (platform == null || TextUtils.isEmpty(className) || adPlugins.containsKey(platform)) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            JSONObject paramObject = config.getJSONObject("params");
            if (paramObject != null) {
                for (String name : paramObject.keySet()) {
                    params.put(name, paramObject.getString(name));
                }
            }
            // Must come before plugin.init, which calls getAdParams and would otherwise find no
            // defaults. If creation then fails, the defaults stay and the platform is retried on
            // the next init.
            defaultParams.put(platform, params);
            try {
                // Needs a public no-argument constructor. Any failure, including a failed cast or
                // an exception from the plugin's init, is only logged, and the platform stays out
                // of adPlugins.
                IAdPlugin plugin = (IAdPlugin) Class.forName(className).newInstance();
                plugin.init(context.getApplicationContext(), PlatformConfig.getAdParams(platform));
                adPlugins.put(platform, plugin);
                LogUtils.d(TAG, "[ad plugin init] " + platform + " " + className);
            } catch (Exception e) {
                LogUtils.e(TAG, "[ad plugin create failed] " + className + " " + e);
            }
        }
    }

    /**
     * Null for a platform that init never reached; an empty map when the settings named the
     * platform without params.
     */
    public Map<String, String> getDefaultParams(AdPlatform platform) {
        return defaultParams.get(platform);
    }

    public Map<AdPlatform, IAdPlugin> getAdPlugins() {
        return adPlugins;
    }

    /**
     * Returns the same live plugin map as getAdPlugins.
     */
    public Map<AdPlatform, IAdPlugin> getBlockConfig() {
        return adPlugins;
    }

    public Map<AdPlatform, IAdPlugin> getAdConfig() {
        return adPlugins;
    }
}
