/*
 * A bean tree for the ad aggregation config: each app channel has a list of ad types, and each
 * type has a list of ad platforms, each with an integer ratio. Every field is read and written
 * through getters and setters. AdPlatConfigCallback turns a list of these into fastjson text for
 * the cache, and nested toString calls print the whole tree.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

public class AdPlatConfig {

    private String channel;
    private List<AdType> types;

    public String getChannel() {
        return channel;
    }

    public List<AdType> getTypes() {
        return types;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTypes(List<AdType> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "AdPlatConfig{" +
                "channel='" + channel + '\'' +
                ", types=" + types +
                '}';
    }

    /**
     * One ad type within a channel, with the platforms configured for it.
     */
    public static class AdType {

        private String adtype;
        private List<AdPlat> plats;

        public String getAdtype() {
            return adtype;
        }

        public List<AdPlat> getPlats() {
            return plats;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public void setPlats(List<AdPlat> plats) {
            this.plats = plats;
        }


        @Override
        public String toString() {
            return "AdType{" +
                    "adtype='" + adtype + '\'' +
                    ", plats=" + plats +
                    '}';
        }

        /**
         * One platform entry under an ad type, pairing the platform name with its ratio.
         */
        public static class AdPlat {

            private String adplat;
            /**
             * Stored exactly as given; nothing in this class checks its range or its sum across
             * platforms.
             */
            private int ratio;

            public String getAdplat() {
                return adplat;
            }

            public int getRatio() {
                return ratio;
            }

            public void setAdplat(String adplat) {
                this.adplat = adplat;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }


            @Override
            public String toString() {
                return "AdPlat{" +
                        "adplat='" + adplat + '\'' +
                        ", ratio=" + ratio +
                        '}';
            }
        }
    }
}
