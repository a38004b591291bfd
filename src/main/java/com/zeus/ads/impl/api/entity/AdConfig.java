/*
 * Holds the per-scene entries for each ad kind under one data object. Lists and data stay null
 * until set, and ratio starts at 0.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

/**
 * 广告场景配置：每种广告类型下各场景的展示概率
 */
public class AdConfig {
    /**
     * Null until set; callers must check it before reading any list.
     */
    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    /**
     * Six lists, one per kind, named by their own keys rather than by AdType values; for example
     * there is a stream list but no NATIVE or FULLSCREEN_VIDEO one.
     */
    public static class Config {
        private List<EventType> splash;
        private List<EventType> banner;
        private List<EventType> interstitial;
        private List<EventType> stream;
        private List<EventType> interstitialVideo;
        private List<EventType> video;

        public List<EventType> getSplash() {
            return splash;
        }

        public void setSplash(List<EventType> splash) {
            this.splash = splash;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public void setBanner(List<EventType> banner) {
            this.banner = banner;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(List<EventType> interstitial) {
            this.interstitial = interstitial;
        }

        public List<EventType> getStream() {
            return stream;
        }

        public void setStream(List<EventType> stream) {
            this.stream = stream;
        }

        public List<EventType> getInterstitialVideo() {
            return interstitialVideo;
        }

        public void setInterstitialVideo(List<EventType> interstitialVideo) {
            this.interstitialVideo = interstitialVideo;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public void setVideo(List<EventType> video) {
            this.video = video;
        }

        /**
         * One scene entry in a list: the scene name, held in the field sence, and its ratio.
         */
        public static class EventType {
            private String sence;
            /**
             * Plain int; nothing in this class checks its range.
             */
            private int ratio;

            public String getSence() {
                return sence;
            }

            public void setSence(String sence) {
                this.sence = sence;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
