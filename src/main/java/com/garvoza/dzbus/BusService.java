/*
 * Retrofit interface for the custom-bus endpoints under api/v1/country. Each method returns an rx
 * Observable, so nothing is sent until it is subscribed. Most replies are wrapped in EmResult2
 * with the payload type as the parameter, while getBanciInfo returns QueryBusBean directly. Braced
 * path segments are filled from the Path arguments, and Query arguments become URL parameters.
 */
package com.garvoza.dzbus;

import com.evterel.common.StationBean;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.Station;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.result.EmResult2;
import com.garvoza.dzbus.entity.AirportLineBean;
import com.garvoza.dzbus.entity.Busline;
import com.garvoza.dzbus.entity.LineDetailBean;
import com.garvoza.dzbus.entity.QueryBusBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Custom-bus (country) endpoints: lines, stations, schedules and bus orders.
 */
public interface BusService {

    @GET("api/v1/country/lines/hot")
    Observable<EmResult2<List<AirportLineBean>>> getHotLines();

    @GET("api/v1/country/lines/collect")
    Observable<EmResult2<List<AirportLineBean>>> getCollectLines();

    /**
     * Form-encoded POST that sends lineId as a form field and gets a line list back.
     */
    @FormUrlEncoded
    @POST("api/v1/country/lines/collect/update")
    Observable<EmResult2<List<AirportLineBean>>> collectUpdate(@Field("lineId") long lineId);

    @GET("api/v1/country/stations/start")
    Observable<EmResult2<List<Station>>> getStartStations();

    /**
     * The end-station list is narrowed by cityCode, sent as a query parameter.
     */
    @GET("api/v1/country/stations/end")
    Observable<EmResult2<List<Station>>> getEndStations(@Query("cityCode") String cityCode);

    /** day: "yyyy-MM-dd". */
    @GET("api/v1/country/lines")
    Observable<EmResult2<List<Busline>>> getBusLine(@Query("startCityCode") String startCityCode,
                                                    @Query("endCityCode") String endCityCode,
                                                    @Query("day") String day);

    @GET("api/v1/country/line/{lineId}/stations")
    Observable<EmResult2<ArrayList<StationBean>>> getLineDetailByLineId(@Path("lineId") long lineId);

    /**
     * Paged schedule search between two station ids on one day. page and size choose the slice,
     * and startSequence is sent as is.
     */
    @GET("api/v1/country/schedules")
    Observable<QueryBusBean> getBanciInfo(@Query("startId") long startId, @Query("endId") long endId,
                                          @Query("day") String day, @Query("startSequence") int startSequence,
                                          @Query("page") int page, @Query("size") int size);

    /**
     * Looks up schedule info from four ids, all sent as query parameters.
     */
    @GET("api/v1/country/schedule/scan")
    Observable<EmResult2<QueryLineListBean>> getBanciInfoByScan(@Query("onStationId") long onStationId,
                                                               @Query("endStationId") long endStationId,
                                                               @Query("lineId") long lineId,
                                                               @Query("scheduleId") long scheduleId);

    /**
     * Takes the id as a String path segment, whereas getBusOrder takes a long.
     */
    @GET("api/v1/country/schedule/{id}")
    Observable<EmResult2<LineDetailBean>> getScheduleDetail(@Path("id") String id);

    @GET("api/v1/country/order/get/{id}")
    Observable<EmResult2<BusOrder>> getBusOrder(@Path("id") long orderId);

    /**
     * lineId is a String here, unlike the long lineId used by the station and collect calls.
     */
    @GET("api/v1/country/line/{lineId}")
    Observable<EmResult2<LineDetailBean>> getLineDetail(@Path("lineId") String lineId);
}
