package com.quanora.taxi;

import com.evterel.component.result.EmResult2;
import com.quanora.taxi.entity.TaxiConfig;
import com.quanora.taxi.entity.TaxiOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Taxi endpoints. Same roles as ZhuancheService's order/create, order/get/{id} and
 * config/app/getByRsa, under the taxi prefix.
 */
public interface TaxiService {

    /**
     * The destination group comes before the start group, after the fixed channel role.
     */
    @FormUrlEncoded
    @POST("api/v1/taxi/order/create")
    Observable<EmResult2<Long>> createTaxiOrder(@Field("channelAlias") String channelAlias,
                                                @Field("endAddress") String endAddress,
                                                @Field("endDetailAddress") String endDetailAddr,
                                                @Field("endLatitude") double endLat,
                                                @Field("endLongitude") double endLng,
                                                @Field("startAddress") String startAddress,
                                                @Field("startDetailAddress") String startDetailAddr,
                                                @Field("startLatitude") double startLat,
                                                @Field("startLongitude") double startLng);

    @GET("api/v1/taxi/order/get/{id}")
    Observable<EmResult2<TaxiOrder>> getTaxiOrder(@Path("id") long orderId);

    /**
     * passengerDistance is the radius used for the nearby-driver query.
     */
    @GET("api/v1/taxi/config/app/getByRsa")
    @Headers("type:rsa")
    Observable<EmResult2<TaxiConfig>> getRangeConfig();
}
