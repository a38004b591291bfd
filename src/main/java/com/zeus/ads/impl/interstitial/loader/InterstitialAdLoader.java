/*
 * Loads ad entries one at a time and reports once with the entries that succeeded and failed. Each
 * entry gets an AdPlatformLoader whose LoadResultListener records the result and calls loadNext
 * until the queue empties, then posts a finish task to the main thread. start arms a timeout that
 * delivers whatever has been collected so far. Whichever finish path runs first nulls callback, so
 * the caller hears back once.
 */
package com.zeus.ads.impl.interstitial.loader;

import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InterstitialAdLoader {
	public interface LoadCallback {

		void onLoadFinished(List<AdEntry> successList, List<AdEntry> failedList);
	}

	static final String TAG = "com.zeus.ads.impl.b.d.c.i";
	private List<AdEntry> allAds = new ArrayList<>();
	ConcurrentLinkedQueue<AdPlatformLoader> pendingLoaders = new ConcurrentLinkedQueue<>();
	List<AdEntry> successList = new ArrayList<>();
	List<AdEntry> failedList = new ArrayList<>();
	LoadCallback callback;
	Handler timeoutHandler = new LoadTimeoutHandler(this, Looper.getMainLooper());

	public InterstitialAdLoader(List<AdEntry> list, LoadCallback listener) {
		LogUtils.d(TAG, "[create InterstitialAdLoader] " + list);
		callback = listener;
		allAds.clear();
		if (list != null && list.size() > 0) {
			allAds.addAll(list);
			pendingLoaders.clear();
			for (AdEntry entry : allAds) {
				AdPlatformLoader loader = new AdPlatformLoader(entry, new LoadResultListener(this));
				pendingLoaders.offer(loader);
			}
		}
	}

	final void loadNext() {
		AdPlatformLoader loader = pendingLoaders.poll();
		if (loader != null) {
			loader.load();
		} else {
			// 已经加载完所有广告
			timeoutHandler.removeCallbacksAndMessages(null);
			ZeusSDK.getInstance().runOnMainThread(new AllLoadedTask(this));
		}
	}

	public void start() {
		// 20000 ms timeout; LoadTimeoutHandler reacts only to what == 8888.
		timeoutHandler.sendEmptyMessageDelayed(8888, 20000);
		loadNext();
	}
}
