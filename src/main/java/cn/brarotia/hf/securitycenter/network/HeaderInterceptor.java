/*
 * OkHttp interceptor that copies each outgoing request before passing it down the chain. The copy
 * gets a token header when AppConfig holds one, and always an appKey header; either replaces any
 * existing header of the same name.
 */
package cn.brarotia.hf.securitycenter.network;

import cn.brarotia.hf.securitycenter.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //添加公共参数的地方
        String token = AppConfig.token ;
        Request req  = chain.request();
        Request.Builder builder = req.newBuilder();
        if (token != null) builder.header("token", token);
        builder.header("appKey", AppConfig.appKey);
        req = builder.build();
        return chain.proceed(req);
    }
}
