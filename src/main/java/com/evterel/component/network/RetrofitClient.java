/*
 * Holds one shared OkHttpClient and a lazily built Retrofit instance for API calls. The client is
 * configured once, on the first getInstance call, with a disk cache, timeouts, four interceptors
 * and, for HTTPS base URLs, an SSL setup. createService turns API interfaces into Gson- and
 * RxJava-backed implementations on that client.
 */
package com.evterel.component.network;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    /**
     * Holder idiom: the JVM creates INSTANCE thread-safely on first access to this class, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RetrofitClient() {
        File file = new File(XApp.getInstance().getCacheDir(), "cache");

        // A 2 MiB response cache: 1024 * 1024 * 2 = 2,097,152 bytes.
        Cache cache = new Cache(file, 1024 * 1024 * 2);

        SslConfig sslConfig = new SslConfig(XApp.getInstance(), "");

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // 16 seconds: 1000 * 16 = 16,000 ms.
        b.readTimeout(1000 * 16, TimeUnit.MILLISECONDS);
        b.connectTimeout(1000 * 16, TimeUnit.MILLISECONDS);//超时
        // Interceptors see the request in this order and the response in reverse. Encryption
        // therefore runs after CompanyIdInterceptor and before CommonInterceptor, and
        // DecryptInterceptor is first to see the response.
        b.addInterceptor(new CompanyIdInterceptor());
        b.addInterceptor(new EncryptInterceptor());
        b.addInterceptor(new CommonInterceptor());
        b.addInterceptor(new DecryptInterceptor());
        b.cache(cache);
        // This is checked once, at construction; a base URL changed later does not affect this
        // client.
        if (AppConstants.baseUrl.contains("https://")) {
            b.sslSocketFactory(sslConfig.getSocketFactory(), sslConfig.getTrustManager());
        }
        okHttpClient = b.build();
    }

    public <T> T createService(String baseUrl, Class<T> service) {
        // Retrofit is built only on the first call, so later baseUrl arguments are ignored and
        // every service shares the first base URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(long.class, new LongTypeAdapter())
                            .registerTypeAdapter(Long.class, new LongTypeAdapter())
                            .create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }

        return retrofit.create(service);
    }

}
