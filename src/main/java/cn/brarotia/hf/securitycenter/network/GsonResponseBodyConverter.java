/*
 * Retrofit converter that reads the whole response body as a string and, when that text is not a
 * brace-delimited JSON object, decrypts it with AppConfig.decryptKey and decodes the result. It
 * then logs the final text and parses it with the Gson type adapter. The body is closed in every
 * case, including when reading, decryption or parsing throws.
 */
package cn.brarotia.hf.securitycenter.network;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.util.CipherUtil;
import cn.brarotia.hf.securitycenter.util.DecodeUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    /**
     * The Gson instance is not kept; only the adapter is used.
     */
    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();
            // Anything that is not a plain JSON object is treated as an encrypted payload
            if (!(response.startsWith("{") && response.endsWith("}"))) {
                String s = CipherUtil.decrypt(response, AppConfig.decryptKey);
                response = DecodeUtils.decode(s);
            }
            HttpLoggingInterceptor.Logger.DEFAULT.log(response);
            return adapter.fromJson(response);
        } finally {
            value.close();
        }
    }
}
