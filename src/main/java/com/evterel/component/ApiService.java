/*
 * Declares Retrofit endpoints for city statistics, saved passenger addresses, order evaluations
 * and the privacy phone lookup, each returning an RxJava Observable that runs the call when
 * subscribed. Paths are relative to the base URL of the Retrofit instance that creates the
 * service.
 */
package com.evterel.component;

import com.evterel.component.entity.CommLoc;
import com.evterel.component.entity.EvaInfo;
import com.evterel.component.result.EmResult;
import com.evterel.component.result.EmResult2;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    @POST("api/v1/resources/city/count")
    @FormUrlEncoded
    Observable<EmResult> cityCount(@Field("citycode") String cityCode, @Field("city") String city,
                                   @Field("adcode") String adcode, @Field("district") String district,
                                   @Field("companyId") long companyId, @Field("latitude") double latitude,
                                   @Field("longitude") double longitude);

    @GET("api/v1/resources/passenger/address")
    Observable<EmResult2<List<CommLoc>>> getCommUseLoc(@Query("type") int type);

    /**
     * The order id fills the path segment; grade is a boxed Integer so callers may pass null, in
     * which case Retrofit leaves that query parameter out.
     */
    @GET("api/v1/system/article/evaluate/byOrderId/{orderId}")
    Observable<EmResult2<List<EvaInfo>>> queryOrderEvas(@Path("orderId") long orderId,@Query("grade") Integer grade);

    @POST("api/v1/order/rate/passenger_rate")
    @FormUrlEncoded
    Observable<EmResult2<Object>> evaOrder(@Field("orderId") long orderId, @Field("rateSign") String rateSign,
                                           @Field("score") double score, @Field("memo") String memo);

    @GET("api/v1/safe/privacy/phone")
    Observable<EmResult2<String>> queryPrivacyPhone(@Query("orderId") long orderId);
}
