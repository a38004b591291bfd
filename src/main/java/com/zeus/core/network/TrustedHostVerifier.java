/*
 * Limits the hosts that SslHurlStack connections accept over HTTPS. A hostname not ending in the
 * fixed suffix is rejected outright, and one that does must still pass the platform default
 * hostname check against the session.
 */
package com.zeus.core.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustedHostVerifier implements HostnameVerifier {

    final VolleyRequestManager.SslHurlStack stack;

    TrustedHostVerifier(VolleyRequestManager.SslHurlStack stack) {
        this.stack = stack;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (hostname.endsWith("sdkhost.example")) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
        return false;
    }
}
