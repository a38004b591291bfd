/*
 * Holds the response of the load_ad_param2 request: one data object with a platform's app ID, SDK
 * version and position IDs for each ad format. PlatformConfig saves the whole object as JSON under
 * "ad_param_" plus the platform value and parses it back after a restart. It then flattens Param
 * into a string map with keys such as "splashPosId" and "videoPosId". Param also serves as an item
 * of ExtraAdParam, where adChannel names the platform and platVersion decides whether the entry is
 * used.
 */
package com.zeus.ads.impl.api.entity;

/**
 * 广告平台参数（服务端 load_ad_param2 的响应）
 */
public class AdParam {
    /**
     * When null, ParamLoadCallback neither saves nor applies the response.
     */
    private Param data;

    public Param getData() {
        return data;
    }

    public void setData(Param data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AdParam{data=" + data + '}';
    }

    public static class Param {
        /**
         * Read only for extra parameters, where AdPlatform.fromValue resolves it; entries that are
         * empty or unknown are skipped, and toParamMap does not copy it.
         */
        private String adChannel;
        /**
         * Copied to the key "adSdkVersion". For extra entries it must be empty or equal the
         * defaults' adParamVersion, which is "v1" when absent; otherwise the entry is skipped.
         */
        private String platVersion;
        private String cpAppId;
        private String splashId;
        private String splashTitle;
        private String splashDesc;
        private String bannerId;
        private String interstitialId;
        private String interstitialVideoId;
        private String videoId;
        private String nativeId;

        public String getAdChannel() {
            return adChannel;
        }

        public void setAdChannel(String adChannel) {
            this.adChannel = adChannel;
        }

        public String getPlatVersion() {
            return platVersion;
        }

        public void setPlatVersion(String platVersion) {
            this.platVersion = platVersion;
        }

        public String getCpAppId() {
            return cpAppId;
        }

        public void setCpAppId(String cpAppId) {
            this.cpAppId = cpAppId;
        }

        public String getSplashId() {
            return splashId;
        }

        public void setSplashId(String splashId) {
            this.splashId = splashId;
        }

        public String getSplashTitle() {
            return splashTitle;
        }

        public void setSplashTitle(String splashTitle) {
            this.splashTitle = splashTitle;
        }

        public String getSplashDesc() {
            return splashDesc;
        }

        public void setSplashDesc(String splashDesc) {
            this.splashDesc = splashDesc;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public void setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
        }

        public String getInterstitialVideoId() {
            return interstitialVideoId;
        }

        public void setInterstitialVideoId(String interstitialVideoId) {
            this.interstitialVideoId = interstitialVideoId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getNativeId() {
            return nativeId;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }

        @Override
        public String toString() {
            // Leaves out splashTitle, splashDesc and interstitialVideoId, so logged responses do
            // not show those three values.
            return "Param{adChannel='" + adChannel + "', platVersion='" + platVersion + "', cpAppId='" + cpAppId
                    + "', videoId='" + videoId + "', interstitialId='" + interstitialId + "', nativeId='" + nativeId
                    + "', bannerId='" + bannerId + "', splashId='" + splashId + "'}";
        }
    }
}
