/*
 * Declares the Retrofit endpoints that this module's repositories obtain through
 * RetrofitClient.createService with AppConstants.baseUrl. Query values go into the URL, Path
 * values fill the braces of the template, and Field values form the body of the POST methods
 * marked FormUrlEncoded. Each method returns an RxJava 1 Observable, so no request is sent until
 * it is subscribed. Null boxed Integer or Long query values are left out of the URL, while
 * primitive int and long values are sent as given. The DELETE path starts with a slash, so it
 * resolves from the host root of the base URL instead of beneath any path the base URL has.
 */
package com.evterel.personal;

import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.result.EmResult;
import com.evterel.component.result.EmResult2;
import com.evterel.personal.entity.FaceAuthResult;
import com.evterel.personal.entity.FaceConfigResult;
import com.evterel.personal.entity.FeedBackItem;
import com.evterel.personal.entity.InvoiceListResult;
import com.evterel.personal.entity.InvoiceRecordResult;
import com.evterel.personal.entity.MoneyListResult;
import com.evterel.personal.entity.MyMoneyBeanResult;
import com.evterel.personal.entity.MyOrderResult;
import com.evterel.personal.entity.MyPopularizeFeeDetailBean;
import com.evterel.personal.entity.MyPopularizeListBean;
import com.evterel.personal.entity.MyPopularizeRecordBean;
import com.evterel.personal.entity.MyPopularizeSummaryBean;
import com.evterel.personal.entity.MyPopularizeUrlBean;
import com.evterel.personal.entity.NoticeListResult;
import com.evterel.personal.entity.PopularizeBean;
import com.evterel.personal.entity.PromoteDetail;
import com.evterel.personal.entity.QiNiuYunTokenResult;
import com.evterel.personal.entity.RechargeConfig;
import com.evterel.personal.entity.RechargeResult;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 个人中心module service
 */

public interface PersenalService {

    /**
     * 开票订单列表
     * @param serviceType 服务类型
     * @param page 分页页数
     * @param size 每页大小
     * @return
     */
    @GET("api/v1/order/invoice_orders")
    Observable<InvoiceListResult> invoiceOrders(@Query("serviceType") String serviceType,
                                                @Query("page") Integer page,
                                                @Query("size") Integer size);

    /**
     * 发票申请
     * @param invoiceRise 发票抬头
     * @param email default
     * @param invoiceType 发票类型
     * @param dutyParagraph 单位发票时传
     * @param orderIds 订单id
     * @param remark default
     * @param passengerId 乘客id
     * @param passengerRealName 姓名
     * @param passengerCardNo 身份证号
     * @param buyerPhone 个人电话
     * @param buyerAddress 单位地址
     * @param buyerBankAccount 单位账户
     * @param buyerBankName 开户行
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/finance/order/invoice")
    Observable<EmResult2<Object>> invoiceSave(@Field("invoiceRise") String invoiceRise,
                                              @Field("email") String email,
                                              @Field("invoiceType") int invoiceType,
                                              @Field("dutyParagraph") String dutyParagraph,
                                              @Field("orderIds") String orderIds,
                                              @Field("remark") String remark,
                                              @Field("passengerId") long passengerId,
                                              @Field("passengerRealName") String passengerRealName,
                                              @Field("passengerCardNo") String passengerCardNo,
                                              @Field("buyerPhone") String buyerPhone,
                                              @Field("buyerAddress") String buyerAddress,
                                              @Field("buyerBankAccount") String buyerBankAccount,
                                              @Field("buyerBankName") String buyerBankName);

    /**
     * 获取云存储token
     * @return
     */
    @GET("api/v1/system/qny_token")
    Observable<QiNiuYunTokenResult> getQiNiuYunToken();

    /**
     * 获得开票记录列表
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1/finance/order/invoice/passenger")
    Observable<InvoiceRecordResult> invoiceRecord(@Query("page") Integer page,
                                                  @Query("size") Integer size);

    /**
     * 获取消息列表接口
     * @param page 分页页数
     * @param size 每页大小
     * @return
     */
    @GET("api/v1/message/notice/passenger/notice")
    Observable<NoticeListResult> noticesList(@Query("page") Integer page,
                                             @Query("size") Integer size);

    /**
     * 获得定编订单列表接口
     * @param page 分页页数
     * @param size 每页大小
     * @return
     */
    @GET("api/v1/order/appList")
    Observable<MyOrderResult> getOrders(@Query("page") Integer page,
                                        @Query("size") Integer size);

    /**
     * 获取流水列表
     * @param passengerId 乘客id
     * @param page 页码
     * @param size 每页个数
     * @return
     */
    @GET("api/v1/finance/passenger/flowing")
    Observable<MoneyListResult> flowingList(@Query("passengerId") Long passengerId,
                                            @Query("page") Integer page,
                                            @Query("size") Integer size);

    /**
     * 获取人脸识别配置
     * @return
     */
    @GET("api/v1/safe/face/config")
    Observable<FaceConfigResult> faceConfig();

    /**
     * 查询人脸识别结果（人脸识别/人脸对比）
     * @return
     */
    @GET("api/v1/safe/real/name")
    Observable<FaceAuthResult> faceState();

    /**
     * 实名认证提交（身份证正反面为云存储的key）
     * @param passengerId 乘客id
     * @param realName 姓名
     * @param idCardNo 身份证号
     * @param idCardFront 身份证正面
     * @param idCardBack 身份证反面
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/safe/real/name")
    Observable<EmResult> realNameRegistration(@Field("passengerId") long passengerId,
                                              @Field("realName") String realName,
                                              @Field("idCardNo") String idCardNo,
                                              @Field("idCardFront") String idCardFront,
                                              @Field("idCardBack") String idCardBack);

    /**
     * 查询用户资金账户
     * @param passengerId 乘客id
     * @return
     */
    @GET("api/v1/finance/passenger/account/{passengerId}")
    Observable<MyMoneyBeanResult> finance(@Path("passengerId") Long passengerId);


    /**
     * 取消注册
     * @param id 乘客id
     * @return
     */
    @DELETE("/api/v1/resources/passenger/{id}")
    Observable<EmResult> unregisterAccount(@Path("id") Long id);

    /**
     * 账户注销
     * @return
     */
    @GET("api/v1/resources/passenger/cancellation")
    Observable<EmResult> goLogOut();

    /**
     * 充值
     *
     * @param channel 充值渠道
     * @param fee 充值金额
     * @param passengerId 乘客id
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/resources/passenger/recharge")
    Observable<RechargeResult> recharge(@Field("channel") String channel,
                                        @Field("fee") double fee,
                                        @Field("passengerId") long passengerId);

    /**
     * 获取充值设置
     * @return
     */
    @GET("api/v1/resources/passenger/recharge/configure")
    Observable<RechargeConfig> rechargeConfigure();

    /**
     * 服务进行中的订单
     * @return
     */
    @GET("api/v1/order/passenger/running/allServiceOrders")
    Observable<EmResult2<List<QuanoraBaseOrder>>> getRunningOrders();

    /**
     * 获取已取消的订单列表
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1/order/cancel")
    Observable<MyOrderResult> getCancelOrders(@Query("page") Integer page,
                                              @Query("size") Integer size);

    /**
     * 获取投诉建议详情
     * @param id
     * @return
     */
    @GET("api/v1/order/feedback/appDetail")
    Observable<EmResult2<FeedBackItem>> getFeedbackDetail(@Query("id") long id);

    /**
     * 获取投诉建议列表
     * @param passengerId
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1/order/feedback/appList")
    Observable<EmResult2<List<FeedBackItem>>> getFeedbackList(@Query("passengerId") long passengerId,
                                                              @Query("page") int page,
                                                              @Query("size") int size);

    /**
     * 获取乘客的邀请码
     * @param phone
     * @return
     */
    @GET("api/v1/resources/promoter")
    Observable<EmResult2<MyPopularizeUrlBean>> getPromoteUrl(@Query("phone") String phone);

    /**
     * Lists promoted passengers for a phone number, paged by page and size. Because page and size
     * are boxed, getPromoteAppList(p, 1, 10) sends phone, page=1 and size=10, while
     * getPromoteAppList(p, null, 10) sends only phone and size=10. Unlike its neighbours, this
     * endpoint's reply type is MyPopularizeListBean itself rather than an EmResult2 wrapper.
     */
    @GET("api/v1/resources/promoter/passenger/list")
    Observable<MyPopularizeListBean> getPromoteAppList(@Query("phone") String phone,
                                                          @Query("page") Integer page,
                                                          @Query("size") Integer size);


    /**
     * Fetches the promotion summary for one phone number, wrapped in EmResult2. The phone is the
     * only query key, so a null phone sends the request with no parameters at all.
     */
    @GET("api/v1/resources/promoter/passenger/summary")
    Observable<EmResult2<MyPopularizeSummaryBean>> loadSummary(@Query("phone") String phone);


    /**
     * getContactWay reads the platform record from the system endpoint with no parameters and
     * returns it as a PopularizeBean inside EmResult2.
     */
    @GET("api/v1/system/platform")
    Observable<EmResult2<PopularizeBean>> getContactWay();


    /**
     * The Java parameter is named promoterId, but the query key on the wire is
     * promoterPassengerId. Because it is a primitive long it is always sent; for example, 42
     * becomes promoterPassengerId=42. The reply is a list of MyPopularizeFeeDetailBean inside
     * EmResult2.
     */
    @GET("api/v1/order/order_fee/commissionDetailApp")
    Observable<EmResult2<List<MyPopularizeFeeDetailBean>>> getPromoteDetail(@Query("promoterPassengerId") long promoterId);

    /**
     * Fetches apply details for a phone and type pair. The type is a primitive int, so it is
     * always present in the query even when the phone is null.
     */
    @GET("api/v1/resources/promote/apply/details")
    Observable<EmResult2<PromoteDetail>> getPromoteApplyDetail(@Query("phone") String phone,
                                                               @Query("type") int type);

    /**
     * Takes the same phone and type pair as getPromoteApplyDetail but returns the list of
     * settlement records for that pair, wrapped in EmResult2.
     */
    @GET("api/v1/resources/promote/settlement/records")
    Observable<EmResult2<List<MyPopularizeRecordBean>>> getPromoteRecords(@Query("phone") String phone,
                                                                          @Query("type") int type);

    /**
     * FormUrlEncoded is required because the parameters are Field values; Retrofit rejects Field
     * parameters on a method without form encoding when it first parses the service method. A null
     * realName or phone is left out of the form body, while type is always encoded. The reply is a
     * plain EmResult with no typed payload.
     */
    @FormUrlEncoded
    @POST("api/v1/resources/promote/apply")
    Observable<EmResult> promoteApply(@Field("realName") String realName,
                                      @Field("phone") String phone,
                                      @Field("type") int type);

    /**
     * 乘客提交返现申请
     *
     * @param amount 返现金额
     * @param promoterId 结算单id
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/resources/promote/settlement/passengerApply")
    Observable<EmResult> promoteSettlementApply(@Field("settlementTotal") String amount,
                                                @Field("promoterAppId") long promoterId);

}
