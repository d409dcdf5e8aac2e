/*
 * Lazily builds one Retrofit instance and creates API interfaces such as ApiService from it. Its
 * OkHttp client uses 15-second timeouts, retries on connection failure and the default trust store
 * from SslUtils. Responses go through the RxJava2 adapter and then the scalars or Gson converter.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import json.GsonHelper;

public class RetrofitClient {

    public static RetrofitClient instance;

    public final Retrofit retrofit;

    public RetrofitClient() {


        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit needs a base URL to build, but ApiService methods pass absolute URLs through
        // @Url, which replace it.
        builder.baseUrl("https://un.load.com/");

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.readTimeout(15, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(15, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(15, TimeUnit.SECONDS);
        httpBuilder.retryOnConnectionFailure(true);
        httpBuilder.sslSocketFactory(SslUtils.createSocketFactory(), SslUtils.createDefaultTrustManager());
        httpBuilder.hostnameVerifier(SslUtils.hostnameVerifier);

        builder.client(httpBuilder.build());

        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Converters are tried in the order added. Scalars accepts only String and primitive
        // types, so it must come before Gson, which would otherwise try to parse bare String
        // bodies as JSON.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson(false)));

        retrofit = builder.build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
