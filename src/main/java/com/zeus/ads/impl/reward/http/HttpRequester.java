/*
 * Sends a GET through HttpManager and turns the response text into the callback's declared type
 * with fastjson. request reads that type from the callback's class before sending. On success it
 * parses the text and calls onSuccess, or calls onFailed with -2 if parsing throws. Transport
 * failures pass their code and message through unchanged.
 */
package com.zeus.ads.impl.reward.http;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.log.api.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 广告配置请求：GET 请求，响应体按回调声明的类型解析
 */
public class HttpRequester {
    private static final String TAG = HttpRequester.class.getName();

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed(int code, String msg);
    }

    public static <T> void request(String url, final Callback<T> callback) {
        final Type type = dataType(callback);
        HttpManager.get(url, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                T data;
                try {
                    data = JSON.parseObject(result, type);
                } catch (Exception e) {
                    LogUtils.e(TAG, "[parse response failed] " + result);
                    callback.onFailed(-2, "parse response failed: " + e.getMessage());
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Only the interfaces the callback's own class names directly are searched. An anonymous new
     * Callback<Foo>() gives Foo, while a lambda, or a class that inherits Callback from a
     * superclass, falls back to Object.
     */
    private static Type dataType(Callback<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
