/*
 * OkHttp interceptor that rebuilds every request with a token header, when one is stored, and the
 * fixed app key, then passes it down the chain.
 */
package com.evterel.component.network;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers: the login token (pref "sp_token") and the app key.
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a new login or a logout applies to the next call without
        // rebuilding the client.
        String token = XApp.getMyPreferences().getString("sp_token", "");
        Request.Builder builder = request.newBuilder();
        // With no stored token the header is left off rather than sent empty.
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        builder.header("appKey", AppConstants.APP_KEY);
        return chain.proceed(builder.build());
    }
}
