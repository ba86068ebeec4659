/*
 * Builds TLS socket settings from the platform's default trust store, for
 * OkHttpClient.Builder.sslSocketFactory, which takes both a factory and a trust manager. The same
 * trust manager goes into the SSLContext and into the result, so both check certificates the same
 * way.
 */
package com.galvalin.network.https;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Builds the SSLSocketFactory and X509TrustManager pair that OkHttpClient.Builder takes. */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /** A pair that trusts the platform's certificate authorities. */
    public static SSLParams getSslSocketFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate authorities.
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                // If several X509 managers are returned the last one is kept; none at all is an
                // error.
                if (tm instanceof X509TrustManager) trustManager = (X509TrustManager) tm;
            }
            if (trustManager == null) throw new IllegalStateException("no X509TrustManager");
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            // Checked security errors become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
