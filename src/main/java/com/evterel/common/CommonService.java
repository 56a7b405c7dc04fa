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

    @GET("api/v1/system/company/byCity")
    Observable<EmResult2<CompanyInfo>> getCompanyInfo(@Query("adCode") String adCode, @Query("cityCode") String cityCode,
                                                      @Query("lat") double lat, @Query("lng") double lng);

    @GET("api/v1/system/config/modeType")
    Observable<EmResult2<Integer>> getModeType();

    @GET("api/v1/system/mqtt/config")
    Observable<EmResult2<MqttConfig>> getConfig();

    /** Full URL of the broker's subscription query (connection url + client id). */
    @GET
    Observable<EmResult2<List<MqttResult>>> getCurrentTopic(@Url String url);

    @GET("api/v1/system/config/payType")
    Observable<EmResult2<PayType>> getPayType();

    @GET("api/v1/resources/passenger/sexConfig")
    Observable<EmResult2<Integer>> getSexInfo();

    @GET("api/v1/resources/passenger/{id}")
    Observable<EmResult2<PassengerInfoResult>> getPassengerInfo(@Path("id") long passengerId);

    @GET("api/v1/resources/advertisement/passenger")
    Observable<EmResult2<List<AdvInfo>>> getAdvInfo();

    @GET("api/v1/resources/coupon/passenger/new")
    Observable<EmResult2<List<RecordResource>>> getNewCoupons();

    @GET("api/v1/system/business/home")
    Observable<EmResult2<List<HomeInfo>>> getHomeInfo();

    @FormUrlEncoded
    @POST("api/v1/resources/passenger/refreshToken")
    Observable<EmResult2<NewToken>> refreshToken(@Field("token") String token, @Field("companyId") long companyId);

    @GET("api/v1/message/notice/passenger/unread")
    Observable<NoticeNumberResult> unreadMsgNum();

    @GET("api/v1/order/feedback/unread")
    Observable<EmResult2<Integer>> getFeedbackCount(@Query("passengerId") long passengerId);

    @FormUrlEncoded
    @POST("api/v1/resources/public/invite/save")
    Observable<EmResult2<RecordResource>> inviteSave(@Field("type") int type, @Field("phone") String phone,
                                                      @Field("passengerId") long passengerId, @Field("name") String name);

    @GET("api/v1/resources/public/invite/url")
    Observable<EmResult2<ShareUrl>> getUrl();

    @FormUrlEncoded
    @POST("api/v1/resources/passenger/update")
    Observable<EmResult2<Object>> updateInfo(@FieldMap Map<String, String> params);

    /* ---------- region ---------- */

    @GET("api/v1/system/company/regions")
    Observable<EmResult2<List<RegionItem>>> getRegionList();

    @GET("api/v1/resources/passenger/regionHistory")
    Observable<EmResult2<ArrayList<RegionAreaItem>>> getCommonList(@Query("passengerId") long passengerId);

    /* ---------- login ---------- */

    @GET("api/v1/system/config/passenger")
    Observable<EmResult2<SystemBean>> getSystemConfig();

    @FormUrlEncoded
    @POST("api/v1/system/sms/captcha")
    Observable<EmResult2<Object>> sendSms(@Field("captcha") String captcha, @Field("phone") String phone,
                                          @Field("randomStr") String randomStr, @Field("smsType") String smsType,
                                          @Field("userType") String userType);

    @FormUrlEncoded
    @POST("api/v1/system/sms/send")
    Observable<EmResult2<Object>> sendSystemSms(@Field("phone") String phone, @Field("randomStr") String randomStr,
                                                @Field("smsType") String smsType, @Field("userType") String userType);

    @GET("api/v1/resources/passenger/isLogin")
    Observable<EmResult2<Boolean>> getIsLogin(@Query("userType") int userType, @Query("phone") String phone);

    @FormUrlEncoded
    @POST("api/v1/resources/passenger/login")
    Observable<EmResult2<Consumer>> login(@Field("channel") String channel, @Field("phone") String phone,
                                          @Field("smsCode") String code, @Field("randomStr") String randomStr,
                                          @Field("password") String password, @Field("mac") String mac,
                                          @Field("imei") String imei, @Field("imsi") String imsi,
                                          @Field("lng") double lng, @Field("lat") double lat,
                                          @Field("model") String model, @Field("city") String city);

    /* ---------- orders ---------- */

    @GET("api/v1/system/cancelReason")
    Observable<EmResult2<List<CancelReason>>> cancelReason(@Query("orderId") long orderId, @Query("type") int type);

    @FormUrlEncoded
    @POST("api/v1/order/passenger/cancel")
    Observable<EmResult2<Object>> cancelOrder(@Field("orderId") long orderId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("api/v1/order/passenger/delete")
    Observable<EmResult> deleteOrder(@Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("api/v1/order/feedback/save")
    Observable<EmResult> submitData(@Field("orderId") long orderId, @Field("content") String content);

    @GET("api/v1/order/rider/{orderId}")
    Observable<EmResult2<PassengerRiderBean>> getPassengerRider(@Path("orderId") long orderId);

    @GET("api/v1/order/carpool/refundDetail")
    Observable<RefundDetail> getPincheRefundDetail(@Query("orderId") long orderId);

    @GET("api/v1/order/custom/refundDetail")
    Observable<RefundDetail> getBancheRefundDetail(@Query("orderId") long orderId);

    @FormUrlEncoded
    @POST("api/v1/finance/order/pay")
    Observable<EmResult2<Object>> payOrder(@Field("channel") String channel, @Field("orderId") long orderId,
                                           @Field("payMethod") String payMethod);

    @GET("api/v1/order/passenger/running")
    Observable<EmResult2<List<QuanoraBaseOrder>>> getRunningOrders(@Query("serviceType") String serviceType);

    @FormUrlEncoded
    @POST("api/v1/order/custom/create")
    Observable<EmResult2<Long>> createDzBusOrder(@Field("startStationId") long startId, @Field("endStationId") long endId,
                                                 @Field("scheduleId") long scheduleId, @Field("channelAlias") String channel,
                                                 @Field("lineId") long lineId, @Field("ticketNumber") int count,
                                                 @Field("passengerPhone") String phone, @Field("orderRemark") String memo,
                                                 @Field("serviceType") String serviceType,
                                                 @Field("passengers") String passengersJson, @Field("seats") String seatsJson);

    @FormUrlEncoded
    @POST("api/v1/order/carpool/create")
    Observable<EmResult2<Long>> createCarpoolOrder(@Field("timeSlotId") long timeSlotId, @Field("startStationId") long startId,
                                                   @Field("endStationId") long endId, @Field("ticketNumber") int count,
                                                   @Field("passengerPhone") String phone, @Field("companyId") long companyId,
                                                   @Field("orderAddress") String positionsJson, @Field("orderRemark") String memo,
                                                   @Field("channelAlias") String channel,
                                                   @Field("passengers") String passengersJson, @Field("seats") String seatsJson);

    /* ---------- scan ---------- */

    @FormUrlEncoded
    @POST("api/v1/resources/driver/codeTime")
    Observable<EmResult> updateDriverCodeTime(@Field("driverId") long driverId);

    /** A flat reply: the envelope fields and the schedule fields side by side. */
    @GET("api/v1/order/custom/scan")
    Observable<ScanPojo> buyTicketByScan(@Query("driverId") long driverId);

    /* ---------- drivers, lines, coupons, pictures (business modules) ---------- */

    @GET("api/v1/resources/driver/{driverId}")
    Observable<EmResult2<DriverInfo>> getDriverInfo(@Path("driverId") long driverId);

    @GET("api/v1/location/driver")
    Observable<EmResult2<DriverLoc>> getDriverLoc(@Query("driverId") long driverId, @Query("serviceType") String serviceType,
                                                  @Query("companyId") long companyId);

    @GET("api/v1/location/nearDrivers")
    Observable<EmResult2<List<NearDriver>>> getNearDriver(@Query("lat") double lat, @Query("lng") double lng,
                                                          @Query("distance") double distance,
                                                          @Query("serviceType") String serviceType, @Query("limit") int limit);

    @GET("api/v1/carpool/airlines")
    Observable<EmResult2<List<AirLine>>> getAirLines();

    @GET("api/v1/resources/coupon/passenger")
    Observable<EmResult2<List<CouonListBean>>> couponList(@Query("passengerId") long passengerId, @Query("page") int page,
                                                          @Query("size") int size, @Query("serviceType") String serviceType);

    /** Form upload to the picture store; the reply is its bare JSON {hash, key}. */
    @Multipart
    @POST
    Observable<Pic> uploadPic(@Url String url, @Part("token") RequestBody token, @Part MultipartBody.Part file);
}
