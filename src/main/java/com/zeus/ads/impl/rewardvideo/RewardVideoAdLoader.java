/*
 * Loads a list of ad entries one at a time and reports once. Entries are queued with reward ads
 * first, then interstitials. start arms a 20-second timeout and loads the head of the queue, and
 * each AdLoadCallback then pulls the next task until the queue is empty. The single LoaderCallback
 * is fired by whichever runs first, the timeout or the final notifier, because each one clears
 * callback after use.
 */
package com.zeus.ads.impl.rewardvideo;

import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RewardVideoAdLoader {

    static final String TAG = "com.zeus.ads.impl.b.d.e.i";

    /**
     * 广告加载时的回调接口
     */
    public interface LoaderCallback {
        void onLoadFinished(List<AdEntry> successList, List<AdEntry> failedList);
    }

    private List<AdEntry> allAds = new ArrayList<>();
    List<AdEntry> successList = new ArrayList<>();
    List<AdEntry> failedList = new ArrayList<>();
    ConcurrentLinkedQueue<AdLoadTask> loadQueue = new ConcurrentLinkedQueue<>();
    /**
     * Bound to the main looper, so the timeout message is handled on the main thread.
     */
    Handler timeoutHandler = new LoadTimeoutHandler(this, Looper.getMainLooper());
    LoaderCallback callback;

    public RewardVideoAdLoader(List<AdEntry> adEntries, LoaderCallback callback) {
        LogUtils.d(TAG, "[create RewardVideoAdLoader] " + adEntries);
        this.callback = callback;
        allAds.clear();
        if (adEntries != null && adEntries.size() > 0) {
            // 先添加视频广告
            for (AdEntry adEntry : adEntries) {
                if (adEntry.getRewardVideoAd() != null) {
                    allAds.add(adEntry);
                }
            }
            // 后添加插屏广告
            for (AdEntry adEntry : adEntries) {
                if (adEntry.getInterstitialAd() != null) {
                    allAds.add(adEntry);
                }
            }
            // 加入到加载队列
            loadQueue.clear();
            for (AdEntry adEntry : allAds) {
                AdLoadCallback callback1 = new AdLoadCallback(this);
                AdLoadTask loadControl = new AdLoadTask(adEntry, callback1);
                loadQueue.offer(loadControl);
            }
        }
    }

    // 开始加载下一个广告
    final void loadNext() {
        // The else branch is reached when start runs on an empty queue, as with null or empty
        // adEntries; two empty lists are then reported at once.
        AdLoadTask loadControl = loadQueue.poll();
        if (loadControl != null) {
            loadControl.load();
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new CallbackNotifyRunnable(this));
        }
    }

    // 开始加载广告
    public void start() {
        // sendEmptyMessageDelayed takes milliseconds, so 20 * 1000 is 20 seconds before
        // LoadTimeoutHandler fires.
        timeoutHandler.sendEmptyMessageDelayed(8888, 20 * 1000);
        loadNext();
    }
}
