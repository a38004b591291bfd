/*
 * Receives each AdLoadTask result for one loader, files the holder under success or failure, and
 * either starts the next queued task or, once the queue is empty, cancels the timeout and posts
 * the final report.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.core.impl.ZeusSDK;

class LoadCallbackAdapter implements AdLoadTask.LoadTaskCallback {
    final FullScreenVideoAdLoader loader;

    LoadCallbackAdapter(FullScreenVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadFailed(int code, String msg, AdHolder adHolder) {
        loader.failedList.add(adHolder);
        // An empty queue means the last task has finished, since loadNext polls a task before it
        // loads it.
        if (loader.pendingTasks.size() == 0) {
            // 该分批次用户流程已完成
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new FailureCallbackTask(this));
        } else {
            loader.loadNext(); // 加载下一个
        }
    }

    @Override
    public void onLoadSuccess(AdHolder adHolder) {
        loader.successList.add(adHolder);
        if (loader.pendingTasks.size() == 0) {
            // 该分批次用户流程已完成
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new SuccessCallbackTask(this));
        } else {
            loader.loadNext(); // 加载下一个
        }
    }
}
