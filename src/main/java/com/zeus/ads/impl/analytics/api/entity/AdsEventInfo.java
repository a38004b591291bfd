/*
 * Mutable holder for one ad statistics event, read field by field by ZeusAdsAnalytics.adEvent and
 * logged there through toString.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

/**
 * 广告统计事件
 */
public class AdsEventInfo {
    /**
     * Required: adEvent drops any event whose eventName is null.
     */
    public String eventName;
    public String scene;
    public String adPosId;
    public String msg;
    public AdType adType;
    public AdPlatform adPlat;
    public boolean isReward;

    @Override
    public String toString() {
        return "AdsEventInfo{eventName='" + eventName + "', scene='" + scene + "', adPosId='" + adPosId
                + "', msg='" + msg + "', adType=" + adType + ", adPlat=" + adPlat + ", isReward=" + isReward + '}';
    }
}
