/*
 * Builds OkHttp clients whose TLS connections check server certificate chains through the
 * platform's default X509 trust manager, wrapped in an anonymous trust manager.
 * createDefaultClient and createClient both go through createLenientBuilder, which sets up the SSL
 * context, socket factory and hostname verifier; createClient then attaches an optional response
 * cache. Any exception raised during setup is rethrown as a RuntimeException.
 */
package app.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Cache;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Http客户端对象工厂类
 */
public class HttpClientFactory {

    /**
     * Returns the first X509TrustManager that the default-algorithm factory yields, and throws if
     * none of its managers is an X509TrustManager.
     */
    private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No default X509TrustManager");
    }

    public static OkHttpClient.Builder createLenientBuilder() {
        try {
            final X509TrustManager systemTrust = systemTrustManager();
            // Create a trust manager that validates server certificate chains against the system defaults
            final TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                            // A server chain is accepted only if the system trust manager accepts
                            // it; its CertificateException propagates and aborts the handshake.
                            systemTrust.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager together with the socket factory; index 0 is the
            // anonymous manager built above, so the cast holds.
            builder.sslSocketFactory(sslSocketFactory,
                    (X509TrustManager) trustManagers[0]);
            // The host name in the URL is checked against the server certificate by OkHttp's own
            // verifier.
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
            return builder;
        } catch (Exception e) {
            // Wraps checked exceptions such as NoSuchAlgorithmException or KeyManagementException
            // so that callers need not declare them.
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建默认的http客户端对象
     */
    public static OkHttpClient createDefaultClient() {
        // A null cache means no cache is set on the builder.
        return createClient(null);
    }

    /**
     * Each call builds a new builder and client; with a null cache, no cache is set on the
     * builder.
     */
    public static OkHttpClient createClient(Cache cache) {
        try {
            OkHttpClient.Builder builder = createLenientBuilder();
            if (cache != null) {
                builder.cache(cache);
            }

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
