/*
 * Holds the SDK settings in static state filled by load: the JSON asset is read whole and parsed
 * with its key order kept, and the app's manifest meta-data is kept as a Bundle. Until load runs,
 * or when the asset is missing or cannot be parsed, every getter works on an empty object and
 * returns its default, and getMetaData returns null. The typed getters all read that one object,
 * and getServerHost lets the zeus.server.host system property take precedence over the configured
 * host.
 */
package com.zeus.core.impl.internal.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings: the asset zeus_sdk_config.json (app key and id, channel, publisher, server
 * host, request paths, services, switches, policy URLs) and the manifest's meta-data. The system
 * property zeus.server.host, when set, overrides the server host.
 */
public final class SdkConfig {
    private static final String TAG = "com.zeus.core.impl.internal.config.SdkConfig";
    public static final String CONFIG_ASSET = "zeus_sdk_config.json";
    public static final String SERVER_HOST_PROPERTY = "zeus.server.host";

    /**
     * Starts out empty rather than null, so the getters can be called before load and after a load
     * that failed.
     */
    private static JSONObject config = new JSONObject();
    private static Bundle metaData;

    private SdkConfig() {
    }

    public static void load(Application application) {
        InputStream in = null;
        try {
            in = application.getAssets().open(CONFIG_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // OrderedField keeps keys in the order of the file, so iterating over keySet, as
            // SdkInitializer does, follows that order.
            JSONObject object = JSON.parseObject(out.toString("UTF-8"), Feature.OrderedField);
            // When parsing throws, this assignment is skipped and the settings from before stay in
            // place.
            config = object != null ? object : new JSONObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "[load sdk config failed] " + e);
        } finally {
            IoUtils.close(in);
        }
        // The meta-data is read in its own try block, so a failure in reading the asset does not
        // prevent reading the meta-data, and a failure here does not prevent reading the asset.
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            LogUtils.e(TAG, "[load meta-data failed] " + e);
        }
    }

    public static Bundle getMetaData() {
        return metaData;
    }

    public static String getString(String key, String defValue) {
        String value = config.getString(key);
        return value != null ? value : defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A key that is present with a JSON null reads as false rather than as the default,
        // because only the key's presence is checked.
        return config.containsKey(key) ? config.getBooleanValue(key) : defValue;
    }

    public static JSONObject getObject(String key) {
        return config.getJSONObject(key);
    }

    public static boolean getDownloadConfig() {
        return getBoolean("download", false);
    }

    /**
     * The path (or full URL) configured for a request code, or "" when none is.
     */
    public static String getRequestPath(String code) {
        // Expects an object under "requestPaths" that maps each request code to a string; an
        // unknown code or a missing object gives "".
        JSONObject paths = config.getJSONObject("requestPaths");
        String path = paths != null ? paths.getString(code) : null;
        return path != null ? path : "";
    }

    public static String getServerHost() {
        String host = System.getProperty(SERVER_HOST_PROPERTY);
        // An empty or unset property falls back to the configured serverHost, and then to "".
        return !TextUtils.isEmpty(host) ? host : getString("serverHost", "");
    }

    /**
     * The base URL of an outside service (e.g. "amap", "qq_map") from "outsideBaseUrls", or the
     * default. A configured URL on the SDK server's host follows the server host, so runs and
     * tests reach the server stand-in.
     */
    public static String getOutsideBaseUrl(String name, String defaultBaseUrl) {
        JSONObject urls = config.getJSONObject("outsideBaseUrls");
        String url = urls != null ? urls.getString(name) : null;
        if (TextUtils.isEmpty(url)) {
            return defaultBaseUrl;
        }
        String host = getString("serverHost", "");
        // Every occurrence of the configured host in the URL is replaced: with serverHost h1 and
        // the property set to h2, each h1 in the URL becomes h2. Without the property,
        // getServerHost returns h1 itself, so the URL is unchanged; without a configured
        // serverHost, the URL is returned as is.
        return host.isEmpty() ? url : url.replace(host, getServerHost());
    }

    public static String getAppId() {
        return getString("appId", "");
    }

    public static String getAppKey() {
        return getString("appKey", "");
    }

    public static String getChannel() {
        return getString("channel", "");
    }

    public static String getChannelName() {
        // An unset channelName reads as the channel, so when both are unset the result is "".
        return getString("channelName", getChannel());
    }

    public static String getChannelId() {
        return getString("channelId", "");
    }

    public static String getPublisherId() {
        return getString("publisherId", "");
    }

    public static String getExtraInfo() {
        return getString("extraInfo", "");
    }

    public static boolean isOfflineGame(Context context) {
        return getBoolean("offlineGame", false);
    }

    public static boolean isOnlineGame() {
        // Any setting other than a true offlineGame counts as an online game.
        return !isOfflineGame(null);
    }

    public static boolean isSdkDisabled() {
        return getBoolean("sdkDisabled", false);
    }

    public static boolean isUserAuthEnabled() {
        return getBoolean("userAuth", false);
    }
}
