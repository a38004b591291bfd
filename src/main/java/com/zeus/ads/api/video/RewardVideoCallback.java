/*
 * Relays video-screen events for a RewardVideoAdImpl to its listener and decides the reward
 * outcome from the owner's rewarded flag. On close, the listener first gets onAdClose and then
 * either onAdReward or onAdRewardFailed. Each call is skipped when the listener is null.
 */
package com.zeus.ads.api.video;

import com.zeus.ads.api.callback.AdCallback;
import com.zeus.ads.api.plugin.AdPlatform;

class RewardVideoCallback implements AdCallback {

    final RewardVideoAdImpl owner;

    RewardVideoCallback(RewardVideoAdImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClose() {
        if (owner.listener != null) {
            owner.listener.onAdClose(AdPlatform.TEST, owner.scene);
        }
        // Finishing and then closing gives onAdClose followed by onAdReward; closing before
        // finishing gives onAdClose followed by onAdRewardFailed. The flag is not cleared here,
        // only by the next show.
        if (owner.rewarded) {
            if (owner.listener != null) {
                owner.listener.onAdReward();
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onAdRewardFailed();
            }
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
        // Set after notifying, so the listener's onVideoPlayFinish still sees rewarded as false;
        // it is set even when there is no listener.
        owner.rewarded = true;
    }

    @Override
    public void onPlayStart() {
        if (owner.listener != null) {
            owner.listener.onVideoPlayStart();
        }
    }
}
