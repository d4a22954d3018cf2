/*
 * Builds AsyncHttpClient instances whose SSL socket factory uses the default SSLContext with a
 * custom hostname verifier. Any host named in the static trustedHosts array is accepted, and every
 * other host goes to the library's default verifier. Because the verifier reads the field on each
 * check, setTrustedHosts also affects clients that were built earlier.
 */
package com.obmebex.lib.net.http;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.conn.ssl.AbstractVerifier;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

public class HttpClientFactory {

    private static String[] trustedHosts = new String[]{};

    public static AsyncHttpClient createClient() {

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            SSLSocketFactory sf = new SSLSocketFactory(SSLContext.getDefault(), new AbstractVerifier() {
                @Override
                public void verify(String s, String[] strings, String[] strings1) throws SSLException {
                    // The match is exact and ignores case; an entry has no wildcard meaning.
                    for (int i = 0; i < trustedHosts.length; i++) {
                        if (trustedHosts[i].equalsIgnoreCase(s)) {
                            return;
                        }
                    }
                    SSLSocketFactory.getSocketFactory().getHostnameVerifier().verify(s, strings, strings1);
                }
            });
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            // 失败时返回默认配置的客户端
        }
        return client;
    }

    public static void setTrustedHosts(String... hosts) {
        // The varargs array is stored as passed and replaces the whole previous list.
        trustedHosts = hosts;
    }

}
