/*
 * Reads each response body as text and, unless it already looks like a JSON object, runs it
 * through EncApi decryption and then FormatUtils.decode. A body can be read only once, so a new
 * body is built from the resulting string.
 */
package com.evterel.component.network;

import com.evterel.component.utils.EncApi;
import com.evterel.component.utils.FormatUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String respStr = response.body().string();
        // Only text that starts with { and ends with } passes untouched; an array, plain text or
        // an empty body goes to decryption, and if that throws, the raw text is kept.
        if (!respStr.startsWith("{") || !respStr.endsWith("}")) {
            try {
                respStr = FormatUtils.decode(EncApi.getInstance().dec(respStr));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        Response.Builder newResponse = response.newBuilder();
        // The new body is always labeled JSON in UTF-8, whatever content type the server sent.
        newResponse.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), respStr));
        return newResponse.build();
    }
}
