package com.zeus.core.impl.callback;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.crash.ComponentManager;

final class UrlLoggingCallback implements RequestCallback{
    final RequestCallback delegate;
    final String url;

    UrlLoggingCallback(RequestCallback delegate, String url) {
        this.delegate = delegate;
        this.url = url;
    }

    public void onSuccess(String result) {
        if (delegate != null)
            delegate.onSuccess(result);
    }

    public void onFailed(int code, String msg) {
        String requestFailedMsg = "url=[" + url + "],code=[" + code + "],msg=[" + msg + "]";
        if (delegate != null)
            delegate.onFailed(code, msg);
        // Runs even with a null delegate, but is skipped if the delegate throws.
        ComponentManager.reportError(requestFailedMsg);
    }
}
