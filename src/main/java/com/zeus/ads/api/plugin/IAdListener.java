/*
 * Callbacks common to every ad kind; show, click and close also report platform and scene.
 */
package com.zeus.ads.api.plugin;

public interface IAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);
}
