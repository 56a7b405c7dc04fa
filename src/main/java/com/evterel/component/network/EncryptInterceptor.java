/*
 * Rewrites outgoing OkHttp requests so that their query or form parameter values are encrypted
 * before sending. intercept first decides whether to encrypt at all, and picks the scheme from the
 * type header. encryptRequestBody then encrypts the form body when there is one, or the URL query
 * when there is no body. Each value passes through rsaEncryptValue (RSA with the app public key,
 * then Base64) or encryptValue (EncApi), and both end with UTF-8 URL encoding; parameter names and
 * order are kept.
 */
package com.evterel.component.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evterel.component.AppConstants;
import com.evterel.component.utils.Base64Utils;
import com.evterel.component.utils.EncApi;
import com.evterel.component.utils.FormatUtils;
import com.evterel.component.utils.RsaUtils;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * rsa加密拦截器,走接口的参数默认都加密，如果是键值区分，使用type=rsa
 */
public class EncryptInterceptor implements Interceptor {

    /**
     * Rebuilds the form field by field in the original order, keeping the names, and swaps it in
     * under the original HTTP method; newBuilder carries over the headers and URL.
     */
    private Request encryptFormBody(@NonNull Request request, FormBody formBody, boolean isRsaEncrypt) {//带body体的请求加密
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (int i = 0; i < formBody.size(); i++) {     //编码键值参数
            bodyBuilder.add(formBody.name(i), isRsaEncrypt ? rsaEncryptValue(formBody.value(i)) : encryptValue(formBody.value(i)));
        }

        Request.Builder requestBuilder = request.newBuilder();

        requestBuilder.method(request.method(), bodyBuilder.build());
        return requestBuilder.build();
    }

    /**
     * With no body, the query string is encrypted. A FormBody has its fields encrypted and its URL
     * query left as is. Any other body type yields null, so the caller sends the request
     * unchanged.
     */
    private Request encryptRequestBody(@NonNull Request request, boolean isRsaEncrypt) {
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return encryptQueryParams(request, isRsaEncrypt);
        }
        if (requestBody instanceof FormBody) {  //被encodedBody封装过了
            FormBody formBody = (FormBody) requestBody;
            return encryptFormBody(request, formBody, isRsaEncrypt);
        }
        return null;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = chain.request().url().toString();
        // Encryption is skipped when the global switch is off, for the upload host, or when the
        // URL contains the configured exclude fragment. An empty fragment is ignored, since every
        // URL would contain it.
        if (!AppConstants.isEncrypt || url.contains("http://up-z2.qiniu.com") || (!TextUtils.isEmpty(AppConstants.excludeEncryptUrl) && url.contains(AppConstants.excludeEncryptUrl))) {
            return chain.proceed(request);
        }

        // Only an exact "rsa" value in the type header selects RSA; a missing or different header
        // uses EncApi.
        boolean isRsaEncrypt = TextUtils.equals(request.header("type"), "rsa");

        Request proceedRequest = encryptRequestBody(request, isRsaEncrypt);
        if (proceedRequest == null) return chain.proceed(request);
        return chain.proceed(proceedRequest);
    }

    private String rsaEncryptValue(String value) {
        try {
            value = FormatUtils.decode(value);
            // The value becomes UTF-8 bytes for RSA, and the cipher bytes are Base64 encoded so
            // they can travel as text.
            byte[] encryptedData = RsaUtils.encryptByPublicKey(value.getBytes("UTF-8"), AppConstants.getPublicKey());
            value = Base64Utils.encode(encryptedData);
            value = URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private Request encryptQueryParams(@NonNull Request request, boolean isRsaEncrypt) {
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder newBuilder = httpUrl.newBuilder();
        // Clearing the whole query first lets the loop re-add each pair under the same name and in
        // the same position, so repeated names keep their order.
        newBuilder.query(null);
        for (int i = 0; i < httpUrl.querySize(); i++) {    //编码URL的键值参数
            String value = isRsaEncrypt ? rsaEncryptValue(httpUrl.queryParameterValue(i)) : encryptValue(httpUrl.queryParameterValue(i));
            String name = httpUrl.queryParameterName(i);
            newBuilder.addQueryParameter(name, value);
        }
        Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.url(newBuilder.build());
        return newRequestBuilder.build();
    }

    private String encryptValue(String value) {
        try {
            value = FormatUtils.decode(value);
            value = EncApi.getInstance().en(value);
            value = URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
