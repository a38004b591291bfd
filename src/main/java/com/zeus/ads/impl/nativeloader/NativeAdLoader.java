/*
 * Loads a list of native ad slots one after another and reports the combined result once. Each
 * slot gets a SingleAdLoader queued in the given order. start arms a 20-second timeout on the main
 * looper and loads the head of the queue. SingleLoadListener records each outcome into
 * successSlots or failedSlots and advances to the next slot. The listener receives both lists when
 * the queue drains or when TimeoutHandler fires, whichever comes first, and is nulled after that
 * first report.
 */
package com.zeus.ads.impl.nativeloader;

import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeAdLoader {

    static final String TAG = "com.zeus.ads.impl.b.d.d.i";

    static final int LOAD_TIMEOUT = 8888;

    //原生广告多个维度
    private List<NativeAdSlot> slots = new ArrayList<>();

    List<NativeAdSlot> successSlots = new ArrayList<>();

    List<NativeAdSlot> failedSlots = new ArrayList<>();

    /**
     * Pending per-slot loaders, polled from the head so slots load in the order given.
     */
    ConcurrentLinkedQueue<SingleAdLoader> loaderQueue = new ConcurrentLinkedQueue();

    /**
     * Bound to the main looper, so the timeout report runs on the main thread.
     */
    Handler timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());

    /**
     * Receives the single final report; it is set to null once that report is delivered.
     */
    NativeAdLoadListener listener;

    public interface NativeAdLoadListener {

        /**
         * 原生广告创建结束
         *
         * @param successList NativeAdSlot列表(成功)
         * @param failedList  NativeAdSlot列表（失败）
         */
        void onFinished(List<NativeAdSlot> successList, List<NativeAdSlot> failedList);
    }

    public NativeAdLoader(List<NativeAdSlot> adSlots, NativeAdLoadListener listener) {
        LogUtils.d(TAG, "[create NativeAdLoader] " + adSlots);
        this.listener = listener;
        if (adSlots != null && adSlots.size() > 0) {
            slots.addAll(adSlots);
            this.loaderQueue.clear();
            for (NativeAdSlot slot : slots) {
                // Each slot gets its own SingleLoadListener, but all of them write into this
                // loader's shared lists and queue.
                SingleAdLoader adLoader = new SingleAdLoader(slot, new SingleLoadListener(this));
                this.loaderQueue.offer(adLoader);
            }
        }
    }

    /**
     * Called by start and by SingleLoadListener after each result. If the queue is empty here, for
     * example when the loader was built with null or empty slots, it cancels the timeout and
     * reports at once with empty lists.
     */
    final void loadNext() {
        SingleAdLoader loader = this.loaderQueue.poll();
        if (loader != null) {
            loader.load();
        } else {
            this.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new FinishCallbackTask(this));
        }
    }

    public void start() {
        // The timeout is armed before the first load, so a slot that never calls back still ends
        // the batch after 20000 ms.
        this.timeoutHandler.sendEmptyMessageDelayed(LOAD_TIMEOUT, 20000);
        loadNext();
    }
}
