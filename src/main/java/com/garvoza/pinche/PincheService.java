package com.garvoza.pinche;

import com.evterel.common.entity.Station;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.result.EmResult2;
import com.garvoza.pinche.entity.BanciResult;
import com.garvoza.pinche.entity.WeilanResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Carpool endpoints. Orders are created through CommonService.createCarpoolOrder.
 */
public interface PincheService {

    /**
     * Tickets one order may still buy on a schedule.
     */
    @GET("api/v1/carpool/maxTicket")
    Observable<EmResult2<Integer>> qureyMaxTicket(@Query("lineId") long lineId, @Query("timeSlotId") long timeSlotId);

    /**
     * One carpool order of the passenger (JSON "id" is the order id; times in seconds).
     */
    @GET("api/v1/carpool/order/info/{orderId}")
    Observable<EmResult2<PincheOrder>> getOrderInfo(@Path("orderId") long orderId);

    /**
     * Every carpool station.
     */
    @GET("api/v1/carpool/stations")
    Observable<EmResult2<List<Station>>> getStations();

    /**
     * Boarding fences of a city; with startStationId the fences reachable from that station.
     */
    @GET("api/v1/carpool/fences")
    Observable<EmResult2<List<WeilanResult>>> getWeilanInfo(@Query("cityCode") String cityCode,
                                                             @Query("startStationId") Long startStationId);

    /**
     * Lines between two stations with their schedules on a day (yyyy-MM-dd).
     */
    @GET("api/v1/carpool/lines/schedules")
    Observable<EmResult2<List<BanciResult>>> getBanciInfo(@Query("startStationId") long startStationId,
                                                           @Query("endStationId") long endStationId,
                                                           @Query("day") String day);
}
