package com.zeus.core.impl.base.net;

/**
 * Raw result of a request: the response body, or a code and message.
 */
public interface RequestCallback {
    void onSuccess(String result);

    void onFailed(int code, String msg);
}
