/*
 * init stores the log address from the parameters. Each event call checks that address, turns the
 * logs into one JSON body, and hands the upload to the shared sender thread. The single-map form
 * wraps one log in a one-item list, and a null map is ignored without any warning.
 */
package com.zeus.analytics.aliyun.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.aliyun.core.params.AliyunParamsManager;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.log.api.LogUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends log groups to the log service: each call posts {"logStore":..,"logs":[{..},..]} as JSON to
 * the log address from the parameters, one at a time on its own thread. It does not go through
 * the SDK's request stack, so a failed log is only logged and never reported as an error event.
 * Without an address the logs are dropped.
 */
public class AliyunAnalyticsSdk {

    private static final String TAG = "com.zeus.analytics.aliyun.core.AliyunAnalyticsSdk";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "aliyun-log-sender");
            // A daemon thread lets the runtime exit while sends are still queued, and those logs
            // are then lost.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Volatile, so a value that init sets on one thread is seen by event calls on other threads.
     * It stays null until init runs.
     */
    private static volatile String logUrl;

    public static void init(Context context, AnalyticsParams params) {
        logUrl = params.getString(AliyunParamsManager.LOG_URL);
        LogUtils.d(TAG, "[aliyun log sdk init] " + logUrl);
    }

    public static void event(Map<String, String> log, String logStore) {
        if (log != null) {
            event(Collections.singletonList(log), logStore);
        }
    }

    public static void event(List<Map<String, String>> logGroup, final String logStore) {
        // The address is read once into a local, so the check and the upload use the same value
        // even if init changes it in between.
        final String url = logUrl;
        if (TextUtils.isEmpty(url) || logGroup == null || logGroup.isEmpty()) {
            LogUtils.w(TAG, "[aliyun log not sent] " + logStore + " " + url);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("logStore", logStore);
        body.put("logs", logGroup);
        // The body is serialized on the caller's thread before it is queued, so changes made to
        // the maps after this call do not reach what is sent.
        final byte[] bytes = body.toJSONString().getBytes(java.nio.charset.Charset.forName("UTF-8"));
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and reading may each wait up to 10 seconds, and a stuck send
                    // holds back every later send on the single sender thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(bytes);
                    out.close();
                    // The response code is only logged. The body is never read, and a non-2xx code
                    // is not treated as a failure.
                    LogUtils.d(TAG, "[aliyun log sent] " + logStore + " " + connection.getResponseCode());
                } catch (Exception e) {
                    LogUtils.e(TAG, "[aliyun log failed] " + logStore + " " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
