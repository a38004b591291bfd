/*
 * Relays video-screen events for a FullScreenVideoAdImpl to its listener, tagging close and click
 * with AdPlatform.TEST and the owner's scene. Each method reads owner.listener at call time and
 * does nothing once destroy has cleared it.
 */
package com.zeus.ads.api.video;

import com.zeus.ads.api.callback.AdCallback;
import com.zeus.ads.api.plugin.AdPlatform;

class FullScreenVideoCallback implements AdCallback {

    final FullScreenVideoAdImpl owner;

    FullScreenVideoCallback(FullScreenVideoAdImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClose() {
        if (owner.listener != null) {
            owner.listener.onAdClose(AdPlatform.TEST, owner.scene);
        }
    }

    @Override
    public void onAdError(int code, String message) {
        if (owner.listener != null) {
            owner.listener.onAdError(code, message);
        }
    }

    @Override
    public void onAdClick() {
        if (owner.listener != null) {
            owner.listener.onAdClick(AdPlatform.TEST, owner.scene);
        }
    }

    @Override
    public void onVideoPlayFinish() {
        if (owner.listener != null) {
            owner.listener.onVideoPlayFinish();
        }
    }

    /**
     * Maps the registry's onPlayStart to the listener's onVideoPlayStart.
     */
    @Override
    public void onPlayStart() {
        if (owner.listener != null) {
            owner.listener.onVideoPlayStart();
        }
    }
}
