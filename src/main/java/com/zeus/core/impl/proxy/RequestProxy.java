package com.zeus.core.impl.proxy;

import com.zeus.core.impl.callback.HttpManager;

/**
 * The full URL of a request by its code, as the settings give it ("" when none is set).
 */
public final class RequestProxy {
    private RequestProxy() {
    }

    public static String getUrlByKey(String key) {
        return HttpManager.getServiceUrl(key);
    }
}
