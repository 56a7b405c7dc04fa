package com.quanora.cityline;

import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.result.EmResult2;
import com.quanora.cityline.entity.LineInfo;
import com.quanora.cityline.entity.Station;
import com.quanora.cityline.entity.WeilanResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Intercity line endpoints.
 */
public interface CitylineService {

    /**
     * Every intercity station.
     */
    @GET("api/v1/cityline/stations")
    Observable<EmResult2<List<Station>>> getStationList();

    /**
     * Lines between two stations with their shifts on a day (yyyy-MM-dd).
     */
    @GET("api/v1/cityline/lines/schedules")
    Observable<EmResult2<List<LineInfo>>> getBanciInfo(@Query("day") String day,
                                                       @Query("startStationId") long startStationId,
                                                       @Query("endStationId") long endStationId);

    /**
     * Boarding fences of the start and end stations of a shift.
     */
    @GET("api/v1/cityline/fences")
    Observable<EmResult2<WeilanResult>> getWeilaninfo(@Query("scheduleId") long banciId,
                                                      @Query("startStationId") long startStationId,
                                                      @Query("endStationId") long endStationId);

    /**
     * Books tickets on a shift; answers the new order id.
     */
    @FormUrlEncoded
    @POST("api/v1/cityline/order/create")
    Observable<EmResult2<Long>> createOrder(@Field("bookTime") long time,
                                            @Field("channelAlias") String channel,
                                            @Field("companyId") long companyId,
                                            @Field("companyName") String companyName,
                                            @Field("couponId") Long couponId,
                                            @Field("endStationId") long endStationId,
                                            @Field("orderAddress") String orderAddress,
                                            @Field("orderRemark") String orderRemark,
                                            @Field("passengerId") long passengerId,
                                            @Field("passengerName") String passengerName,
                                            @Field("passengerPhone") String passengerPhone,
                                            @Field("scheduleId") long banciId,
                                            @Field("startStationId") long startStationId,
                                            @Field("ticketNumber") int ticketNumber);

    /**
     * One intercity order of the passenger.
     */
    @GET("api/v1/cityline/order/info/{orderId}")
    Observable<EmResult2<CitylineOrder>> getOrderInfo(@Path("orderId") long orderId);
}
