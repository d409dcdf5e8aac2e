/*
 * Lazily builds one shared OkHttpClient with 15-second read, connect and write timeouts. It uses
 * the platform-default trust manager from SslUtils and the default hostname check.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static HttpClientHolder instance;

    public final OkHttpClient client;

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);


        // The trust manager passed with the factory is built from the same default store that the
        // factory's SSLContext uses, and OkHttp uses it to clean certificate chains.
        builder.sslSocketFactory(SslUtils.createSocketFactory(), SslUtils.createDefaultTrustManager());
        builder.hostnameVerifier(SslUtils.hostnameVerifier);


        client = builder.build();
    }

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }


    public OkHttpClient getClient() {
        return client;
    }
}
