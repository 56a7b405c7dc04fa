/*
 * Rewrites outgoing requests so that each query or form parameter value is formatted, encrypted
 * with the configured key and URL-encoded. intercept asks encryptRequest for a rewritten copy:
 * requests without a body get their query rewritten, form bodies get their fields rewritten, and
 * any other request yields null. The copy is sent only when encryption is enabled in AppConfig;
 * otherwise the original request goes out.
 */
package cn.brarotia.hf.securitycenter.network;

import android.support.annotation.NonNull;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.util.CipherUtil;
import cn.brarotia.hf.securitycenter.util.ParamFormatter;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description: 数据加密拦截器
 */
public class EncryptInterceptor implements Interceptor {

    @Override public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestHolder holder = encryptRequest(request);
        if (holder != null) {
            Request encryptRequest = holder.request;
            // The rewrite is built even when encryption is off; this flag only decides which
            // request proceeds.
            if (encryptRequest != null && AppConfig.encryptEnabled) {
                return chain.proceed(encryptRequest.newBuilder().build());
            }
        }
        return chain.proceed(request);
    }

    private RequestHolder encryptRequest(@NonNull Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return encryptQuery(request);
        } else if (body instanceof okhttp3.FormBody) {
            return encryptFormBody(request, (okhttp3.FormBody) body);
        }
        return null;
    }

    private RequestHolder encryptFormBody(@NonNull Request request,
                                          okhttp3.FormBody formBody) {
        RequestHolder holder = new RequestHolder();
        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        for (int i = 0; i < formBody.size(); i++) {
            // Values are re-added with addEncoded because encryptValue already URL-encodes its
            // output.
            builder.addEncoded(formBody.encodedName(i), encryptValue(formBody.encodedValue(i)));
        }

        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.method(request.method(), builder.build());
        holder.request = requestBuilder.build();
        return holder;
    }

    private RequestHolder encryptQuery(@NonNull Request request) {
        String[] items = (request.url() + "").split("[?]");
        // The url has no query param
        if (items.length <= 1) {
            return null;
        }

        RequestHolder holder = new RequestHolder();
        StringBuilder builder = new StringBuilder();
        builder.append(items[0]);
        builder.append("?");

        String[] params = items[1].split("&");
        for (String param : params) {
            String[] temp = param.split("=");
            String key = temp[0];
            String value = "";
            // A pair without exactly one '=' keeps its key and gets an empty value, so b becomes
            // b=.
            if (temp.length == 2) {
                value = encryptValue(temp[1]);
            }

            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("&");
        }

        builder.deleteCharAt(builder.length() - 1);

        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(builder.toString());
        holder.request = requestBuilder.build();
        return holder;
    }

    private String encryptValue(String temp) {
        try {
            String paramString = ParamFormatter.format(temp);

            temp = CipherUtil.encrypt(paramString, AppConfig.encryptKey);

            temp = URLEncoder.encode(temp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
