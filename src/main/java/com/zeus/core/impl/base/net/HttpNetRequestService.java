/*
 * `getRequest()` and `postRequest()` both go through `send()`, which queues `execute()` on the
 * SDK's background thread through `ZeusSDK.post()`, so the caller never blocks. `execute()` opens
 * the connection, sets the headers, writes any POST body, reads the answer and maps it to one
 * callback call. That callback runs on the background thread, not the main thread, so callers must
 * switch threads before touching UI.
 */
package com.zeus.core.impl.base.net;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The network service (settings key net_request_service) on HttpURLConnection. Each request runs
 * on the SDK's background thread; the callback gets the body of a 2xx answer, or the HTTP status
 * (or -1 when no answer came) with a message. The server's Date header sets the standard time.
 */
public class HttpNetRequestService implements INetRequestService {
    private static final String TAG = "com.zeus.core.impl.base.net.HttpNetRequestService";
    /**
     * In milliseconds. It is applied separately to the connect and to each read.
     */
    private static final int TIMEOUT = 15000;

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "[net request service init] ");
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getRequest(String url, Map<String, String> headers, RequestCallback callback) {
        send("GET", url, null, headers, callback);
    }

    @Override
    public void postRequest(String url, String body, Map<String, String> headers, RequestCallback callback) {
        send("POST", url, body, headers, callback);
    }

    private void send(final String method, final String url, final String body, final Map<String, String> headers,
                      final RequestCallback callback) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                execute(method, url, body, headers, callback);
            }
        });
    }

    private static void execute(String method, String url, String body, Map<String, String> headers, RequestCallback callback) {
        HttpURLConnection connection = null;
        InputStream in = null;
        int code;
        String text;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Set before the caller's headers, so an entry in `headers` can replace this
            // Content-Type.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Entries with a null key or value are skipped, not sent.
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                // A null body goes out as an empty POST body.
                out.write((body != null ? body : "").getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // This is where the request actually goes out. A network failure or timeout throws
            // here and ends in the catch block.
            code = connection.getResponseCode();
            // `getDate()` returns 0 when the answer has no Date header, and that 0 is passed on
            // unchanged.
            DateUtils.setStandardTime(connection.getDate());
            in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            text = read(in);
        } catch (Exception e) {
            LogUtils.e(TAG, "[request error] " + method + " " + url + " " + e);
            if (callback != null) {
                // `String.valueOf` turns a null exception message into "null". The finally block
                // still closes the stream and disconnects before the return.
                callback.onFailed(-1, String.valueOf(e.getMessage()));
            }
            return;
        } finally {
            IoUtils.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (callback != null) {
            if (code >= 200 && code < 300) {
                callback.onSuccess(text);
            } else {
                // An empty error body becomes "http " plus the status, for example "http 503".
                callback.onFailed(code, text.isEmpty() ? "http " + code : text);
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops when `read()` returns -1 at end of stream. The bytes are decoded as UTF-8 whatever
        // charset the server declares.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
