/*
 * All ad stage messages go out under the single tag "ZeusAdsDebugLog", so one log filter shows
 * them all. Each stage method formats the ad type and scene the same way, e.g.
 * onRequest(AdType.VIDEO, "level_end") logs "[VIDEO ad request] scene=level_end" at debug level.
 */
package com.zeus.ads.impl.api;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

/**
 * 广告调试日志：记录广告请求、加载、展示、点击等各阶段，便于接入方排查
 */
public class ZeusAdsDebugLog {
    private static final String TAG = "ZeusAdsDebugLog";

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void w(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void onRequest(AdType adType, String scene) {
        d("[" + adType + " ad request] scene=" + scene);
    }

    /**
     * Only stage logged at error level, and the only one that carries the code and message, e.g.
     * "[BANNER ad failed] scene=home,code=3,msg=timeout".
     */
    public static void onFailed(AdType adType, String scene, int code, String msg) {
        e("[" + adType + " ad failed] scene=" + scene + ",code=" + code + ",msg=" + msg);
    }

    public static void onLoaded(AdType adType, String scene) {
        d("[" + adType + " ad loaded] scene=" + scene);
    }

    public static void callShow(AdType adType, String scene) {
        d("[" + adType + " ad call show] scene=" + scene);
    }

    public static void onShow(AdType adType, String scene) {
        d("[" + adType + " ad show] scene=" + scene);
    }

    public static void onClick(AdType adType, String scene) {
        d("[" + adType + " ad click] scene=" + scene);
    }

    public static void onReward(AdType adType, String scene) {
        d("[" + adType + " ad reward] scene=" + scene);
    }

    /**
     * Logged at warn level, unlike the other stages' debug level.
     */
    public static void onRewardFailed(AdType adType, String scene) {
        w("[" + adType + " ad reward failed] scene=" + scene);
    }

    public static void onFinish(AdType adType, String scene) {
        d("[" + adType + " ad play finish] scene=" + scene);
    }
}
