/*
 * Runnable posted to the main thread by CallbackWrapper.onSuccess; it hands the stored age to the
 * wrapped callback when that callback is not null.
 */
package com.zeus.core.certification;

class SuccessCallbackTask implements Runnable {
    final CallbackWrapper wrapper;
    final Integer callback;

    SuccessCallbackTask(CallbackWrapper wrapper, Integer callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onSuccess(callback);
        }
    }
}
