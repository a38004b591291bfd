package com.zeus.core.impl.base.net;

/**
 * Result of a request, already parsed.
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
