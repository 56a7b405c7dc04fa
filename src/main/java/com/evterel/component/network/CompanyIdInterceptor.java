/*
 * OkHttp interceptor that adds the current company id to requests whose "type" header equals
 * "rsa", and passes every other request on unchanged. A request without a body gets the id as a
 * query parameter, and a form body is rebuilt with the id as an extra field. Any other body type
 * is sent unchanged, because prepareRequest returns null for it. Nothing is added while
 * EmUtil.getCompanyId() is zero or negative.
 */
package com.evterel.component.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evterel.component.utils.EmUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CompanyIdInterceptor implements Interceptor {

    private Request addCompanyId(@NonNull Request request) {
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        if (EmUtil.getCompanyId() > 0) {
            // setQueryParameter replaces any existing companyId, e.g. id 7 turns ?companyId=3 into
            // ?companyId=7.
            urlBuilder.setQueryParameter("companyId", String.valueOf(EmUtil.getCompanyId()));
        }

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(urlBuilder.build());

        return requestBuilder.build();
    }

    private Request prepareRequest(@NonNull Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return addCompanyId(request);
        } else if (body instanceof FormBody) {
            return addCompanyIdToForm(request, (FormBody) body);
        }

        // Null tells intercept to send the original request as it is.
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TextUtils.equals(request.header("type"), "rsa")) {
            Request encodeRequest = prepareRequest(request);
            if (encodeRequest != null) {
                return chain.proceed(encodeRequest);
            }
        }
        return chain.proceed(request);
    }

    private Request addCompanyIdToForm(@NonNull Request request, FormBody form) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Copies every existing field in order, then appends companyId; add never replaces, so a
        // form that already has companyId ends up with two.
        for (int i = 0; i < form.size(); i++) {
            bodyBuilder.add(form.name(i), form.value(i));
        }
        if (EmUtil.getCompanyId() > 0) {
            bodyBuilder.add("companyId", String.valueOf(EmUtil.getCompanyId()));
        }

        Request.Builder builder = request.newBuilder();
        // Keeps the original HTTP method and swaps only the body.
        builder.method(request.method(), bodyBuilder.build());

        return builder.build();
    }
}
