/*
 * Receives the outcome of the publisher params request. On success it parses the data and writes
 * each of the three strings into PublisherConfig's static fields, but only when the answer holds a
 * non-empty value for it. On failure it logs the code and message and leaves PublisherConfig
 * unchanged.
 */
package com.zeus.core.impl.publisher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Fills PublisherConfig from the server's publisher params {termsOfService, privacyPolicy,
 * publisherName}; a value the answer lacks keeps the one read from the asset.
 */
final class PublisherInfoCallback implements RequestCallback {

    @Override
    public void onSuccess(String data) {
        LogUtils.d(PublisherConfig.TAG, "[publisher extra params] " + data);
        try {
            JSONObject json = JSON.parseObject(data);
            // An empty string counts as missing, so an answer of "" cannot clear a value that is
            // already set.
            if (!TextUtils.isEmpty(json.getString("termsOfService"))) {
                PublisherConfig.termsOfService = json.getString("termsOfService");
            }
            if (!TextUtils.isEmpty(json.getString("privacyPolicy"))) {
                PublisherConfig.privacyPolicy = json.getString("privacyPolicy");
            }
            if (!TextUtils.isEmpty(json.getString("publisherName"))) {
                PublisherConfig.publisherName = json.getString("publisherName");
            }
        } catch (Exception e) {
            // Malformed data, or data that parses to null so that getString throws, ends up here.
            // Fields assigned before the error keep their new values.
            LogUtils.e(PublisherConfig.TAG, "[publisher extra params parse exception] ", e);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(PublisherConfig.TAG, "[load publisher extra params failed] code=" + code + ",msg=" + msg);
    }
}
