package com.zeus.core.impl.base.net;

import com.zeus.core.impl.base.IService;

import java.util.Map;

/**
 * The network service HttpManager sends every request through (settings key net_request_service).
 */
public interface INetRequestService extends IService {
    void getRequest(String url, Map<String, String> headers, RequestCallback callback);

    void postRequest(String url, String body, Map<String, String> headers, RequestCallback callback);
}
