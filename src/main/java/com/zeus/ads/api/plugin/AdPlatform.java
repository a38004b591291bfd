/*
 * Names the platforms an ad plugin can belong to.
 */
package com.zeus.ads.api.plugin;

/**
 * 广告平台；value 与服务端配置中的 adplat 一致
 */
public enum AdPlatform {
    TEST("test"),
    UC_AD("uc_ad"),
    GDT_AD("gdt_ad"),
    HUAWEI_AD("huawei_ad");

    private final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive scan of value; unknown or null input gives null, e.g. "gdt_ad" gives
     * GDT_AD but "GDT_AD" gives null.
     */
    public static AdPlatform fromValue(String value) {
        for (AdPlatform platform : values()) {
            if (platform.value.equals(value)) {
                return platform;
            }
        }
        return null;
    }
}
