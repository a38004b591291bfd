/*
 * Holds the process-wide Volley request queue. getInstance returns the single instance, init must
 * run before requests are added, and addRequest tags each request so cancelAll can drop them
 * together. The queue's HTTP stack uses a TLS context built from the bundled CA certificate when
 * it loads, plus a hostname verifier limited to the SDK host suffix.
 */
package com.zeus.core.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.zeus.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * @Description: Volley封装
 */
public class VolleyRequestManager {

    private static final String TAG = "com.zeus.core.b.g.w";

    private static final Object LOCK = new Object();

    /**
     * Created lazily by getInstance under LOCK.
     */
    private static VolleyRequestManager instance = null;

    /**
     * Null until init runs; addRequest and cancelByTag do nothing while it is null.
     */
    private RequestQueue requestQueue = null;

    private VolleyRequestManager() {
    }

    /**
     * Checks once without the lock and again inside it, so only the first caller constructs the
     * instance.
     */
    public static VolleyRequestManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VolleyRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用内置CA证书创建SSLSocketFactory
     */
    private SSLSocketFactory createSslSocketFactory() {
        try {
            // The key store holds only this certificate under the alias "ca", so the trust
            // managers built from it accept server chains rooted in that CA.
            InputStream in = CaCertificateProvider.getCertificateStream();
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(in);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagerFactory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure is logged and null is returned, so HurlStack then gets no custom socket
            // factory.
            LogUtils.e(TAG, "[create SSLSocketFactory Exception] ", e);
        }
        return null;
    }

    public void cancelAll() {
        cancelByTag(TAG);
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context, new SslHurlStack(context, createSslSocketFactory()));
    }

    public <T> void addRequest(Request<T> request) {
        // Any tag the caller set is replaced, so cancelAll reaches every request added here.
        request.setTag(TAG);
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    public void cancelByTag(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public static class SslHurlStack extends HurlStack {

        public SslHurlStack(Context context, SSLSocketFactory socketFactory) {
            // No URL rewriter is passed, and the socket factory may be null if
            // createSslSocketFactory failed.
            super(null, socketFactory);
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Redirect following mirrors the global HttpURLConnection default.
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            // Only HTTPS connections accept a hostname verifier, so plain HTTP connections are
            // returned as opened.
            if ("https".equals(url.getProtocol())) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new TrustedHostVerifier(this));
            }
            return connection;
        }
    }
}
