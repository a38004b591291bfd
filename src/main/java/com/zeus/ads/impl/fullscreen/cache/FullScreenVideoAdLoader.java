/*
 * Loads a batch of ads one at a time and reports the outcome once. The constructor turns each
 * holder into an AdLoadTask queued in pendingTasks; start arms a 20-second timeout and begins the
 * chain, and each task's LoadCallbackAdapter records the result and calls loadNext until the queue
 * empties. Whichever of queue completion or timeout comes first delivers successList and
 * failedList and nulls listener, so the other path finds nothing to call.
 */
package com.zeus.ads.impl.fullscreen.cache;

import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FullScreenVideoAdLoader {
    static final String TAG = "com.zeus.ads.impl.b.d.b.i";

    public interface LoadListener {
        void onLoadFinished(List<AdHolder> successList, List<AdHolder> failedList);
    }

    private List<AdHolder> allAds = new ArrayList<>();
    List<AdHolder> successList = new ArrayList<>();
    List<AdHolder> failedList = new ArrayList<>();
    ConcurrentLinkedQueue<AdLoadTask> pendingTasks = new ConcurrentLinkedQueue<>();

    LoadListener listener;
    Handler timeoutHandler = new LoadTimeoutHandler(this, Looper.getMainLooper());

    public FullScreenVideoAdLoader(List<AdHolder> adHolders, LoadListener listener) {
        LogUtils.d(TAG, "[create FullScreenVideoAdLoader] " + adHolders);
        this.listener = listener;
        allAds.clear();
        if (adHolders != null && adHolders.size() > 0) {
            for (AdHolder adHolder : adHolders) {
                if (adHolder.getFullScreenVideoAd() != null) {
                    allAds.add(adHolder);
                }
            }
            // Full-screen holders are queued first, then interstitial ones; a holder with both ads
            // is queued twice, e.g. A (video only) and B (both) give tasks A, B, B.
            for (AdHolder adHolder : adHolders) {
                if (adHolder.getInterstitialAd() != null) {
                    allAds.add(adHolder);
                }
            }
            // 生成待加载任务
            pendingTasks.clear();
            for (AdHolder adHolder : allAds) {
                AdLoadTask task = new AdLoadTask(adHolder, new LoadCallbackAdapter(this));
                pendingTasks.offer(task);
            }
        }
    }

    final void loadNext() {
        AdLoadTask task = pendingTasks.poll();
        if (task != null) {
            task.load();
        } else {
            // 该分批次用户流程已完成
            timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new LoadFinishTask(this));
        }
    }

    public void start() {
        timeoutHandler.sendEmptyMessageDelayed(8888, 20000);
        loadNext();
    }
}
