/*
 * Declares the Retrofit endpoints for ride-hailing orders: configuration, price estimates,
 * creating and re-dispatching an order, reading an order and its fee breakdown, saving an invite
 * payment record and checking payment. Each method returns an RxJava Observable wrapping an
 * EmResult2, and no request is sent until a caller subscribes. FeeDetailActivity, for example,
 * builds the service through RetrofitClient, maps the result through ResponseFunc and subscribes
 * on the io scheduler. POST methods send form-encoded bodies built from their @Field arguments,
 * and GET methods fill @Query or @Path values. Five GET endpoints also send the fixed header
 * type:rsa.
 */
package com.quanora.zhuanche;

import com.evterel.component.entity.RecordResource;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.result.EmResult2;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.BusinessResult;
import com.quanora.zhuanche.entity.FeeDetailBean;
import com.quanora.zhuanche.entity.ZhuancheConfig;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ZhuancheService {

    @GET("api/v1/taxi_online/config/base/get/rsa")
    @Headers("type:rsa")
    Observable<EmResult2<ZhuancheConfig>> zcConfig();

    /**
     * Sends the 23 arguments as form fields in one POST, using the names in the annotations rather
     * than the parameter names, so macAddress goes as mac and createdLon as createdLongitude.
     * Object-typed arguments, meaning budgetFee and the Strings, are left out of the body when
     * null. Every primitive is always sent, so a couponId of 0 still goes as couponId=0. The
     * reply's payload is declared as a Long.
     */
    @FormUrlEncoded
    @POST("api/v1/taxi_online/order/create")
    Observable<EmResult2<Long>> createTaxiOrder(@Field("bookTime") long bookTime,
                                                @Field("budgetFee") Double budgetFee,
                                                @Field("businessId") long businessId,
                                                @Field("channelAlias") String channelAlias,
                                                @Field("companyId") long companyId,
                                                @Field("couponId") long couponId,
                                                @Field("couponFee") double couponFee,
                                                @Field("modelId") long modelId,
                                                @Field("passengerId") long passengerId,
                                                @Field("passengerName") String passengerName,
                                                @Field("orderAddress") String orderAddress,
                                                @Field("serviceType") String serviceType,
                                                @Field("passengerPhone") String passengerPhone,
                                                @Field("mac") String macAddress,
                                                @Field("imei") String imei,
                                                @Field("imsi") String imsi,
                                                @Field("address") String address,
                                                @Field("createdLongitude") double createdLon,
                                                @Field("createdLatitude") double createdLat,
                                                @Field("prepayment") boolean prepayment,
                                                @Field("time") int time,
                                                @Field("distance") double distance,
                                                @Field("isTaxiNormal") int isTaxiNormal);

    @FormUrlEncoded
    @POST("api/v1/taxi_online/order/assignAgain")
    Observable<EmResult2<Object>> assignAgain(
            @Field("id") long id,
            @Field("serviceType") String serviceType
    );

    /**
     * Builds the query string from six values. The boxed Long and Double arguments are dropped
     * from the URL when null, while couponId is a primitive long and is always present.
     */
    @GET("api/v1/taxi_online/order/rsa/budget")
    @Headers("type:rsa")
    Observable<EmResult2<BudgetBean>> queryPrice(@Query("businessId") Long businessId,
                                                 @Query("distance") Double distance,
                                                 @Query("modelId") Long modelId,
                                                 @Query("time") Long time,
                                                 @Query("couponId") long couponId,
                                                 @Query("passengerId") Long passengerId);

    /**
     * The id fills the {id} segment, so id 42 requests api/v1/taxi_online/order/get/42. A null id
     * makes Retrofit throw instead of sending.
     */
    @GET("api/v1/taxi_online/order/get/{id}")
    Observable<EmResult2<ZhuancheOrder>> getTaxiOrder(@Path("id") Long id);

    @GET("api/v1/taxi_online/business_config/rsa/get/{companyId}")
    @Headers("type:rsa")
    Observable<EmResult2<BusinessResult>> getBusiness(@Path("companyId") long companyId);

    @GET("api/v1/taxi_online/order/real_fee")
    Observable<EmResult2<FeeDetailBean>> getFeeDetail(@Query("id") long id);

    @FormUrlEncoded
    @POST("api/v1/resources/public/invite/paySave")
    Observable<EmResult2<RecordResource>> paySave(
            @Field("activityType") int activityType,
            @Field("passengerPhone") String passengerPhone,
            @Field("passengerId") long passengerId,
            @Field("passengerName") String passengerName
    );

    @GET("api/v1/taxi_online/config/rsa/app/passenger")
    @Headers("type:rsa")
    Observable<EmResult2<String>> getPassengerStatus();

    @GET("api/v1/taxi_online/config/app/getByRsa")
    @Headers("type:rsa")
    Observable<EmResult2<ZhuancheConfig>> getRangeConfig();

    /**
     * The payload type is itself an EmResult2, so a subscriber gets one wrapper inside another
     * with an Integer at the core.
     */
    @GET("api/v1/system/pay/check")
    Observable<EmResult2<EmResult2<Integer>>> payCheck(
            @Query("orderId") long id
    );
}
