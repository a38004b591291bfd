/*
 * Same wrapping as UrlLoggingCallback, used by postRequest. Results pass through to the delegate.
 * Each failure is forwarded and then reported with its URL, code and message through
 * ComponentManager.reportError.
 */
package com.zeus.core.impl.callback;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.crash.ComponentManager;

final class UrlLoggingCallbackB implements RequestCallback {

    final RequestCallback delegate;
    final String url;

    UrlLoggingCallbackB(RequestCallback delegate, String url) {
        this.delegate = delegate;
        this.url = url;
    }

    public void onSuccess(String result) {
        if (this.delegate != null)
            this.delegate.onSuccess(result);
    }

    public void onFailed(int code, String msg) {
        String requestFailedMsg = "url=[" + this.url + "],code=[" + code + "],msg=[" + msg + "]";
        if (this.delegate != null)
            this.delegate.onFailed(code, msg);
        // Reported even when no delegate was given.
        ComponentManager.reportError(requestFailedMsg);
    }
}
