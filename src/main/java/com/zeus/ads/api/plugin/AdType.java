/*
 * The ad formats a plugin can be asked about through isSupport.
 */
package com.zeus.ads.api.plugin;

/**
 * 广告类型
 */
public enum AdType {
    BANNER,
    NATIVE_BANNER,
    INTERSTITIAL,
    NATIVE_INTERSTITIAL,
    FULLSCREEN_VIDEO,
    VIDEO,
    NATIVE,
    SPLASH,
    NATIVE_SPLASH
}
