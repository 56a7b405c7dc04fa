/*
 * Builds one shared OkHttp client and turns service interfaces into Retrofit proxies that use it.
 * The client is created lazily, the first time getInstance loads the holder class, and every
 * service from createService reuses it with the same timeouts and interceptors. Requests pass
 * through encryption first, then headers, then header-level logging.
 */
package cn.brarotia.hf.securitycenter.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Description: 创建Retrofit服务
 */
public class ApiClient {
    private OkHttpClient client;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(16000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(16000, TimeUnit.MILLISECONDS);
        // OkHttp runs application interceptors in the order they are added, so the header and
        // logging interceptors see the already encrypted request.
        builder.addInterceptor(new EncryptInterceptor());
        builder.addInterceptor(new HeaderInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(loggingInterceptor);
        builder.retryOnConnectionFailure(true);

        client = builder.build();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Each call builds a new Retrofit around the shared client, so services with different base
     * URLs still share one connection setup.
     */
    public <T> T createService(String url, Class<T> clazz) {
        return new Retrofit.Builder().client(client)
                .addConverterFactory(ApiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build().create(clazz);
    }
}
