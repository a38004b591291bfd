/*
 * Provides a full-screen video ad that needs no loading: isReady always returns true and load
 * reports success at once. show fills a VideoAdData for a skippable video and opens
 * ZeusRewardVideoActivity. Events delivered through AdCallbackRegistry under videoId reach
 * FullScreenVideoCallback, which relays them to the listener and scene held here.
 */
package com.zeus.ads.api.video;

import android.app.Activity;
import android.content.Intent;

import com.zeus.ads.api.activity.ZeusRewardVideoActivity;
import com.zeus.ads.api.callback.AdCallbackRegistry;
import com.zeus.ads.api.entity.VideoAdData;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.OnAdLoadListener;

public class FullScreenVideoAdImpl implements IFullScreenVideoAd {

    /**
     * Registry key from the default Object.toString, which is the class name plus hex hash code;
     * it is also sent to the video screen as the video id.
     */
    private final String videoId;

    /**
     * Package-visible so FullScreenVideoCallback reads the current listener and scene when each
     * event arrives.
     */
    IFullScreenVideoAdListener listener;
    String scene;

    public FullScreenVideoAdImpl(Activity activity, String productId) {
        this.videoId = toString();
        AdCallbackRegistry.register(videoId, new FullScreenVideoCallback(this));
    }

    @Override
    public void destroy() {
        // Clearing the listener before unregistering means any event still routed to the callback
        // is dropped by its null checks.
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
    public void setAdListener(IFullScreenVideoAdListener listener) {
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
        // Skipping is allowed here, unlike in RewardVideoAdImpl.
        videoAdData.setCanSkip(true);
        Intent intent = new Intent(activity, ZeusRewardVideoActivity.class);
        intent.putExtra("video_data", videoAdData);
        activity.startActivity(intent);
        // onAdShow fires right after startActivity, not when the video screen actually appears.
        IAdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdShow(AdPlatform.TEST, this.scene);
        }
    }
}
