/*
 * Retrofit interface for taxi orders that returns RxJava Observables of EmResult2-wrapped results.
 * Create answers the new order id, get by id answers a TaxiOrder, and range answers a TaxiConfig.
 * The create fields are sent as a form-encoded POST body in the parameter order shown.
 */
package com.quanora.taxi;

import com.evterel.component.result.EmResult2;
import com.quanora.taxi.entity.TaxiConfig;
import com.quanora.taxi.entity.TaxiOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Taxi endpoints: the same roles as ZhuancheService's order/create, order/get/{id} and range
 * config, under the taxi prefix.
 */
public interface TaxiService {

    /**
     * The destination group comes before the start group, after the fixed channel role.
     */
    @FormUrlEncoded
    @POST("api/v1/taxi/order/create")
    Observable<EmResult2<Long>> createTaxiOrder(@Field("channelAlias") String channelAlias,
                                                @Field("endAddress") String endAddress,
                                                @Field("endDetailAddr") String endDetailAddr,
                                                @Field("endLat") double endLat,
                                                @Field("endLng") double endLng,
                                                @Field("startAddress") String startAddress,
                                                @Field("startDetailAddr") String startDetailAddr,
                                                @Field("startLat") double startLat,
                                                @Field("startLng") double startLng);

    /**
     * orderId fills the {id} path segment.
     */
    @GET("api/v1/taxi/order/get/{id}")
    Observable<EmResult2<TaxiOrder>> getTaxiOrder(@Path("id") long orderId);

    /**
     * passengerDistance is the radius used for the nearby-driver query.
     */
    @GET("api/v1/taxi/config/range")
    Observable<EmResult2<TaxiConfig>> getRangeConfig();
}
