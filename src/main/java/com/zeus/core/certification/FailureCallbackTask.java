/*
 * Runnable posted to the main thread by CallbackWrapper.onFailed; it passes the stored code and
 * message to the wrapped callback and skips the call when that callback is null.
 */
package com.zeus.core.certification;

class FailureCallbackTask implements Runnable {
    final CallbackWrapper wrapper;
    final int code;
    final String message;

    FailureCallbackTask(CallbackWrapper wrapper, int i, String str) {
        this.wrapper = wrapper;
        this.code = i;
        this.message = str;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onFailed(code, message);
        }
    }
}
