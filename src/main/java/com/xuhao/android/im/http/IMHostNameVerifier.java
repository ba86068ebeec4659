/*
 * Supplies the HostnameVerifier that OkIM installs on its OkHttp builder, built from the host
 * names given to init. Each check is passed to the platform's default HTTPS hostname verifier.
 */
package com.xuhao.android.im.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class IMHostNameVerifier implements HostnameVerifier {

    private String[] mHostNames;

    public IMHostNameVerifier(String... hostname) {
        mHostNames = hostname;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
