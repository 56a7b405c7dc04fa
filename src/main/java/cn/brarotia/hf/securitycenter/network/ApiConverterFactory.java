/*
 * Supplies Retrofit's converters from one shared Gson. Replies get a GsonResponseBodyConverter
 * built for the method's full generic type, and requests reuse Gson's standard converter.
 */
package cn.brarotia.hf.securitycenter.network;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Gson converters; replies go through GsonResponseBodyConverter (decrypts non-JSON bodies). */
public class ApiConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requests;

    private ApiConverterFactory(Gson gson) {
        this.gson = gson;
        this.requests = GsonConverterFactory.create(gson);
    }

    public static ApiConverterFactory create() {
        return new ApiConverterFactory(new Gson());
    }

    /**
     * This never returns null, so Retrofit uses it for every reply type and never asks converter
     * factories added after it about replies. TypeToken keeps the generics, for example
     * HttpResult<ShareUrl>.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(com.google.gson.reflect.TypeToken.get(type)));
    }

    /**
     * At this stage request bodies are plain Gson JSON.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
