/*
 * Holds three publisher texts, the terms of service, the privacy policy and the publisher name,
 * read from an encrypted asset file, and can request the same data from the server. The fields are
 * package-visible statics, so any class in this package, such as the response callback, can set
 * them.
 */
package com.zeus.core.impl.publisher;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.utils.FileUtils;
import com.zeus.log.api.LogUtils;

public class PublisherConfig {

    static final String TAG = "com.zeus.core.impl.a.d.a.b";

    static String termsOfService;
    static String privacyPolicy;
    static String publisherName;

    /**
     * An empty or missing file leaves earlier values untouched. Keys absent from the JSON set
     * their field to null, and any exception is only printed.
     */
    public static void loadPublisherConfig(Context context) {
        try {
            String jsonStr = FileUtils.readAssetsEncryptionFile(context, "zeus_publisher_extra_config");
            LogUtils.d(TAG, "[read publisher extra config] " + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                termsOfService = jsonObject.getString("termsOfService");
                privacyPolicy = jsonObject.getString("privacyPolicy");
                publisherName = jsonObject.getString("publisherName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until one of the loaders has set a value.
     */
    public static String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static String getPublisherName() {
        return publisherName;
    }

    public static String getTermsOfService() {
        return termsOfService;
    }

    public static void fetchPublisherConfig() {
        String gameName = ZeusSDK.getInstance().getGameName();
        // No request is made when the game name is bubble, in any letter case.
        if (!"bubble".equalsIgnoreCase(gameName)) {
            //request publisher info
            ServerApi.loadPublisherExtraParams(new PublisherInfoCallback());
        }
    }
}
