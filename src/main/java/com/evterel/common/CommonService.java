/*
 * Declares the main app's REST calls for Retrofit. Each method returns an rx Observable that runs
 * the request when subscribed, with relative paths resolved against the Retrofit base URL. GET
 * methods send their arguments as query parameters, @FormUrlEncoded POSTs send them as form
 * fields, and @Path values are placed into the path. Most replies are EmResult2 with a typed
 * payload, but some use the non-generic EmResult or a bare type. Two calls take an absolute @Url
 * that replaces the base URL.
 */
package com.evterel.common;

import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.AirLine;
import com.evterel.common.entity.CancelReason;
import com.evterel.common.entity.CouonListBean;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.entity.NearDriver;
import com.evterel.common.entity.NewToken;
import com.evterel.common.entity.NoticeNumberResult;
import com.evterel.common.entity.PassengerRiderBean;
import com.evterel.common.entity.PayType;
import com.evterel.common.entity.Pic;
import com.evterel.common.entity.RefundDetail;
import com.evterel.common.entity.RegionAreaItem;
import com.evterel.common.entity.RegionItem;
import com.evterel.common.entity.ScanPojo;
import com.evterel.common.entity.SystemBean;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.Consumer;
import com.evterel.component.entity.MqttConfig;
import com.evterel.component.entity.MqttResult;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.result.EmResult;
import com.evterel.component.result.EmResult2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.brarotia.hf.securitycenter.entity.ShareUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Server calls shared by the common screens and the business modules.
 */
public interface CommonService {

    /* ---------- start, home ---------- */

    @GET("api/v1/resources/company/location")
    Observable<EmResult2<CompanyInfo>> getCompanyInfo(@Query("adCode") String adCode, @Query("cityCode") String cityCode,
                                                      @Query("latitude") double lat, @Query("longitude") double lng);

    /**
     * Takes no arguments and answers a bare Integer payload.
     */
    @GET("api/v1/system/config/modeType")
    Observable<EmResult2<Integer>> getModeType();

    @GET("api/v1/system/mqtt/config")
    Observable<EmResult2<MqttConfig>> getConfig();

    /** Full URL of the broker's subscription query (connection url + client id). */
    @GET
    Observable<EmResult2<List<MqttResult>>> getCurrentTopic(@Url String url);

    @GET("api/v1/system/pay/type")
    Observable<EmResult2<PayType>> getPayType();

    @GET("api/v1/system/config/sex")
    Observable<EmResult2<Integer>> getSexInfo();

    /**
     * The id fills {passengerId}, so 42 requests api/v1/resources/passenger/info/42.
     */
    @GET("api/v1/resources/passenger/info/{passengerId}")
    Observable<EmResult2<PassengerInfoResult>> getPassengerInfo(@Path("passengerId") long passengerId);

    @GET("api/v1/system/advert/list")
    Observable<EmResult2<List<AdvInfo>>> getAdvInfo();

    /**
     * Takes no arguments and answers a list of RecordResource, the same type inviteSave answers
     * singly.
     */
    @GET("api/v1/resources/coupon/new")
    Observable<EmResult2<List<RecordResource>>> getNewCoupons();

    @GET("api/v1/system/business/list")
    Observable<EmResult2<List<HomeInfo>>> getHomeInfo();

    /**
     * Form POST of the current token and company id; answers a NewToken payload.
     */
    @FormUrlEncoded
    @POST("api/v1/resources/passenger/token/refresh")
    Observable<EmResult2<NewToken>> refreshToken(@Field("token") String token, @Field("companyId") long companyId);

    /**
     * The reply type is NoticeNumberResult itself rather than an EmResult2 wrapper, so callers
     * read it without unwrapping.
     */
    @GET("api/v1/message/notice/passenger/unread")
    Observable<NoticeNumberResult> unreadMsgNum();

    /**
     * passengerId goes as a query parameter, and the payload is an Integer.
     */
    @GET("api/v1/order/feedback/unread")
    Observable<EmResult2<Integer>> getFeedbackCount(@Query("passengerId") long passengerId);

    /**
     * Wire names differ from the Java ones: type is sent as activityType, phone as passengerPhone
     * and name as passengerName.
     */
    @FormUrlEncoded
    @POST("api/v1/resources/public/invite/save")
    Observable<EmResult2<RecordResource>> inviteSave(@Field("activityType") int type, @Field("passengerPhone") String phone,
                                                      @Field("passengerId") long passengerId, @Field("passengerName") String name);

    /**
     * Reuses the security centre's ShareUrl entity, so the JSON must fit url, platformName, title,
     * minTitle and picture.
     */
    @GET("api/v1/resources/public/invite/shareUrl")
    Observable<EmResult2<ShareUrl>> getUrl();

    /**
     * Each map entry becomes one form field, so {"nickName": "A"} sends nickName=A. Retrofit
     * rejects a null key or value with an exception before sending.
     */
    @FormUrlEncoded
    @POST("api/v1/resources/passenger/update")
    Observable<EmResult2<Object>> updateInfo(@FieldMap Map<String, String> params);

    /* ---------- region ---------- */

    @GET("api/v1/resources/company/regions")
    Observable<EmResult2<List<RegionItem>>> getRegionList();

    /**
     * Declared as ArrayList rather than List, so callers get the concrete list type that Gson
     * builds.
     */
    @GET("api/v1/resources/company/regions/common")
    Observable<EmResult2<ArrayList<RegionAreaItem>>> getCommonList(@Query("passengerId") long passengerId);

    /* ---------- login ---------- */

    @GET("api/v1/system/config/login")
    Observable<EmResult2<SystemBean>> getSystemConfig();

    /**
     * All five values go as strings, including smsType and userType. getIsLogin sends userType as
     * an int, which is the same text on the wire.
     */
    @FormUrlEncoded
    @POST("api/v1/system/sms/send")
    Observable<EmResult2<Object>> sendSms(@Field("captcha") String captcha, @Field("phone") String phone,
                                          @Field("randomStr") String randomStr, @Field("smsType") String smsType,
                                          @Field("userType") String userType);

    /**
     * Same as sendSms, but without the captcha field and on its own path.
     */
    @FormUrlEncoded
    @POST("api/v1/system/sms/sendSystem")
    Observable<EmResult2<Object>> sendSystemSms(@Field("phone") String phone, @Field("randomStr") String randomStr,
                                                @Field("smsType") String smsType, @Field("userType") String userType);

    /**
     * Sends userType and phone as query parameters; the payload is a Boolean.
     */
    @GET("api/v1/resources/passenger/isLogin")
    Observable<EmResult2<Boolean>> getIsLogin(@Query("userType") int userType, @Query("phone") String phone);

    /**
     * Twelve form fields in a fixed order. Here longitude comes before latitude, while
     * getCompanyInfo and getNearDriver take latitude first, so swapped doubles compile without any
     * warning.
     */
    @FormUrlEncoded
    @POST("api/v1/resources/passenger/login")
    Observable<EmResult2<Consumer>> login(@Field("channel") String channel, @Field("phone") String phone,
                                          @Field("code") String code, @Field("randomStr") String randomStr,
                                          @Field("randomStr2") String randomStr2, @Field("mac") String mac,
                                          @Field("imei") String imei, @Field("imsi") String imsi,
                                          @Field("longitude") double lng, @Field("latitude") double lat,
                                          @Field("model") String model, @Field("city") String city);

    /* ---------- orders ---------- */

    @GET("api/v1/order/cancel/reasons")
    Observable<EmResult2<List<CancelReason>>> cancelReason(@Query("orderId") long orderId, @Query("type") int type);

    /**
     * Form POST of the order id and the reason text; the payload is an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/v1/order/passenger/cancel")
    Observable<EmResult2<Object>> cancelOrder(@Field("orderId") long orderId, @Field("reason") String reason);

    /**
     * Answers the non-generic EmResult, so there is no typed payload to read.
     */
    @FormUrlEncoded
    @POST("api/v1/order/passenger/delete")
    Observable<EmResult> deleteOrder(@Field("orderId") long orderId);

    /**
     * Sends the order id and the content text; like deleteOrder, it answers a plain EmResult.
     */
    @FormUrlEncoded
    @POST("api/v1/order/feedback/save")
    Observable<EmResult> submitData(@Field("orderId") long orderId, @Field("content") String content);

    @GET("api/v1/order/passenger/riders")
    Observable<EmResult2<PassengerRiderBean>> getPassengerRider(@Query("orderId") long orderId);

    /**
     * Both refund-detail calls answer a bare RefundDetail with the same orderId query. This one
     * uses the carpool path and the next uses the country path.
     */
    @GET("api/v1/carpool/order/refund/detail")
    Observable<RefundDetail> getPincheRefundDetail(@Query("orderId") long orderId);

    @GET("api/v1/country/order/refund/detail")
    Observable<RefundDetail> getBancheRefundDetail(@Query("orderId") long orderId);

    /**
     * channel, orderId and payMethod go as form fields; the payload is an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/v1/system/pay/order")
    Observable<EmResult2<Object>> payOrder(@Field("channel") String channel, @Field("orderId") long orderId,
                                           @Field("payMethod") String payMethod);

    /**
     * serviceType is sent as a query string, and the payload is a list of QuanoraBaseOrder.
     */
    @GET("api/v1/order/passenger/running")
    Observable<EmResult2<List<QuanoraBaseOrder>>> getRunningOrders(@Query("serviceType") String serviceType);

    /**
     * Eleven form fields, several with renamed wire keys: channel goes as channelAlias, count as
     * ticketNumber and memo as orderRemark. passengers and seats are each one string field
     * prepared by the caller. The payload is a Long.
     */
    @FormUrlEncoded
    @POST("api/v1/country/order/create")
    Observable<EmResult2<Long>> createDzBusOrder(@Field("startId") long startId, @Field("endId") long endId,
                                                 @Field("scheduleId") long scheduleId, @Field("channelAlias") String channel,
                                                 @Field("lineId") long lineId, @Field("ticketNumber") int count,
                                                 @Field("passengerPhone") String phone, @Field("orderRemark") String memo,
                                                 @Field("serviceType") String serviceType,
                                                 @Field("passengers") String passengersJson, @Field("seats") String seatsJson);

    /**
     * Carpool counterpart of createDzBusOrder. The station ids go as startStationId and
     * endStationId, positionsJson goes as orderAddress, and companyId is added; it also answers a
     * Long.
     */
    @FormUrlEncoded
    @POST("api/v1/carpool/order/create")
    Observable<EmResult2<Long>> createCarpoolOrder(@Field("timeSlotId") long timeSlotId, @Field("startStationId") long startId,
                                                   @Field("endStationId") long endId, @Field("ticketNumber") int count,
                                                   @Field("passengerPhone") String phone, @Field("companyId") long companyId,
                                                   @Field("orderAddress") String positionsJson, @Field("orderRemark") String memo,
                                                   @Field("channelAlias") String channel,
                                                   @Field("passengers") String passengersJson, @Field("seats") String seatsJson);

    /* ---------- scan ---------- */

    @FormUrlEncoded
    @POST("api/v1/resources/driver/code/time")
    Observable<EmResult> updateDriverCodeTime(@Field("driverId") long driverId);

    /** A flat reply: the envelope fields and the schedule fields side by side. */
    @GET("api/v1/country/scan/buy")
    Observable<ScanPojo> buyTicketByScan(@Query("driverId") long driverId);

    /* ---------- drivers, lines, coupons, pictures (business modules) ---------- */

    @GET("api/v1/resources/driver/{driverId}")
    Observable<EmResult2<DriverInfo>> getDriverInfo(@Path("driverId") long driverId);

    /**
     * Sends driverId, serviceType and companyId as query parameters; answers one DriverLoc.
     */
    @GET("api/v1/resources/driver/location")
    Observable<EmResult2<DriverLoc>> getDriverLoc(@Query("driverId") long driverId, @Query("serviceType") String serviceType,
                                                  @Query("companyId") long companyId);

    /**
     * The query keys here are lat and lng, unlike the latitude and longitude keys of
     * getCompanyInfo; distance and limit are sent as given.
     */
    @GET("api/v1/resources/driver/near")
    Observable<EmResult2<List<NearDriver>>> getNearDriver(@Query("lat") double lat, @Query("lng") double lng,
                                                          @Query("distance") double distance,
                                                          @Query("serviceType") String serviceType, @Query("limit") int limit);

    @GET("api/v1/carpool/airlines")
    Observable<EmResult2<List<AirLine>>> getAirLines();

    /**
     * Paged list: page and size go as query parameters along with passengerId and serviceType.
     * Answers a list of CouonListBean.
     */
    @GET("api/v1/resources/coupon/passenger/list")
    Observable<EmResult2<List<CouonListBean>>> couponList(@Query("passengerId") long passengerId, @Query("page") int page,
                                                          @Query("size") int size, @Query("serviceType") String serviceType);

    /** Form upload to the picture store; the reply is its bare JSON {hash, key}. */
    @Multipart
    @POST
    Observable<Pic> uploadPic(@Url String url, @Part("token") RequestBody token, @Part MultipartBody.Part file);
}
