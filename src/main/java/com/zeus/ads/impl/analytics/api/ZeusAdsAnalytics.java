/*
 * Turns an AdsEventInfo into the statistics module's AdEvent and passes it to AnalyticsManager.
 * Enum fields become strings there, and the two reward-button events are built here as VIDEO
 * events with only a name and a scene.
 */
package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

import java.util.Locale;

/**
 * 广告统计：把广告事件交给统计模块
 */
public class ZeusAdsAnalytics {
    private static final String TAG = ZeusAdsAnalytics.class.getName();

    public static void adEvent(AdsEventInfo info) {
        // An event without a name is dropped silently, with no log line.
        if (info == null || info.eventName == null) {
            return;
        }
        LogUtils.d(TAG, "[ad event] " + info);
        AdEvent event = new AdEvent();
        // the ad plugins say sdk_request_ad*, the statistics name is sdk_req_ad*
        event.setAdEvent(info.eventName.replace("sdk_request_ad", "sdk_req_ad"));
        // Locale.ROOT keeps the lower-casing independent of the device language; e.g.
        // FULLSCREEN_VIDEO becomes "fullscreen_video".
        event.setAdType(info.adType == null ? null : info.adType.name().toLowerCase(Locale.ROOT));
        // The platform goes out as its configuration value, e.g. GDT_AD as "gdt_ad", not as the
        // enum name.
        event.setAdPlat(info.adPlat == null ? null : info.adPlat.getValue());
        event.setAdPosId(info.adPosId);
        event.setAdScene(info.scene);
        event.setMsg(info.msg);
        AnalyticsManager.getInstance().trackAdEvent(event);
    }

    public static void clickRewardAdButton(String scene) {
        buttonEvent("game_rv_btn_click", scene);
    }

    public static void showRewardAdButton(String scene) {
        buttonEvent("game_rv_btn_show", scene);
    }

    /**
     * Gives these button events type VIDEO and leaves platform, position id and message null;
     * "game_rv_btn_click" has no "sdk_request_ad" in it, so the rename leaves it unchanged.
     */
    private static void buttonEvent(String eventName, String scene) {
        AdsEventInfo info = new AdsEventInfo();
        info.eventName = eventName;
        info.scene = scene;
        info.adType = AdType.VIDEO;
        adEvent(info);
    }
}
