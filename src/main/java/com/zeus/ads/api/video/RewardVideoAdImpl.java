/*
 * Provides a rewarded video ad that is always ready and reports loading as done at once. show
 * opens ZeusRewardVideoActivity with a non-skippable VideoAdData and clears the rewarded flag.
 * RewardVideoCallback is registered in AdCallbackRegistry under videoId. It sets that flag when
 * playback finishes and reads it on close to choose between reward and reward failure.
 */
package com.zeus.ads.api.video;

import android.app.Activity;
import android.content.Intent;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.callback.AdCallbackRegistry;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

public class RewardVideoAdImpl implements IRewardVideoAd {

    private final String videoId;

    IRewardVideoAdListener listener;
    String scene;
    /**
     * Shared with RewardVideoCallback: false after each show, set to true by onVideoPlayFinish,
     * and read by onAdClose.
     */
    boolean rewarded;

    public RewardVideoAdImpl(Activity activity, String productId) {
        // Default Object.toString key (class name and hash), also sent to the video screen as the
        // video id.
        this.videoId = toString();
        AdCallbackRegistry.register(videoId, new RewardVideoCallback(this));
    }

    @Override
    public void destroy() {
        this.listener = null;
        AdCallbackRegistry.unregister(videoId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.scene = scene;
    }

    @Override
    public void show(Activity activity, String scene) {
        this.scene = scene;
        VideoAdData videoAdData = new VideoAdData();
        videoAdData.setPackageName(activity.getPackageName());
        videoAdData.setGameName("测试测试");
        videoAdData.setTitle("测试测试");
        videoAdData.setDesc("广告广告广告广告");
        videoAdData.setVideoId(videoId);
        videoAdData.setVideoUrl("http://cdn2.media.example/sdk/download/video.mp4");
        // Marked not skippable, unlike the full-screen ad.
        videoAdData.setCanSkip(false);
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        intent.putExtra("video_data", videoAdData);
        activity.startActivity(intent);
        IAdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdShow(AdPlatform.TEST, this.scene);
        }
        // Reset after onAdShow, so a flag left true by an earlier show does not carry over to this
        // one.
        this.rewarded = false;
    }
}
