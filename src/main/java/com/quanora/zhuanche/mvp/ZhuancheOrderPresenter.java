/*
 * Drives the special-car order screen by turning view requests into calls on ZhuancheModelImpl or
 * on Retrofit services directly, then pushing results back through ZhuancheContract.View. Most
 * subscriptions are added to the view's RxManager so they share the view's lifetime.
 * getRunningOrder also keeps its own Subscription, so a repeat call drops the earlier one. After
 * an immediate order is created, a Timer polls queryOrder every five seconds, mirroring the order
 * into local DymOrder records and fetching the driver location once a driver is set;
 * cancelQueryInTime stops the polling. Payment responses lead to a timeout dialog, a WeChat
 * request, or an Alipay call on a background thread whose result comes back through payHandler.
 */
package com.quanora.zhuanche.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evterel.common.CommonService;
import com.evterel.common.entity.CouonListBean;
import com.evterel.common.entity.DriverLoc;
import com.evterel.common.entity.NearDriver;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.DymOrder;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.EmResult2Func;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult2;
import com.evterel.component.result.PayResult;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.RequestUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CommonDialog;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.ZhuancheService;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.BusinessResult;
import com.quanora.zhuanche.entity.ZhuancheConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ZhuancheOrderPresenter implements ZhuancheContract.Presenter, GeocodeSearch.OnGeocodeSearchListener {

    private Context context;
    private ZhuancheContract.View view;
    private ZhuancheModelImpl model;

    /**
     * Only one resume-order dialog exists at a time: getRunningOrder dismisses a still-showing one
     * before building the next.
     */
    private AlertDialog orderDialog;

    /**
     * The latest getRunningOrder subscription. It is unsubscribed before a new query, so a stale
     * answer cannot open a second dialog.
     */
    private Subscription subscription;
    /**
     * Polling timer and its task for queryOrderInTime. Both are null while no polling runs;
     * cancelQueryInTime cancels and clears them.
     */
    private Timer queryTimer;
    private TimerTask queryTask;

    /**
     * Created on the first getAddressByLatlng call, with this presenter as its listener, then
     * reused.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Search radius for nearby drivers, taken from the range config. 0 means not loaded yet, which
     * makes queryNearDriver fetch the config first. Once set, nothing here resets it.
     */
    private double nearDistance = 0;

    /**
     * Created on the first route request, then reused.
     */
    RouteSearch routeSearch;

    /**
     * The presenter builds its own model with the same context.
     */
    public ZhuancheOrderPresenter(Context context, ZhuancheContract.View view) {
        this.view = view;
        this.context = context;
        model = new ZhuancheModelImpl(context);
    }

    @Override
    public void routePlanByRouteSearch(Double fromPoint, Double toPoint) {

    }

    @Override
    public void queryZcBusiness(long cityId) {
        view.getRxManager()
                .add(model.queryZcBusiness(cityId)
                        .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<BusinessResult>() {
                            @Override
                            public void onNext(BusinessResult businessResult) {
                                // A null or empty list shows a toast saying the city has no
                                // service yet, instead of updating the view.
                                if (businessResult.companyBusinessVos == null || businessResult.companyBusinessVos.size() == 0) {
                                    ToastUtil.showMessage(context, "当前城市暂未开通业务");
                                } else {
                                    view.showZcBusType(businessResult.companyBusinessVos);
                                }
                            }
                        })));
    }

    @Override
    public void queryCompany(double lat, double lng, String city, String street) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Picks a short label and the full address for a reverse-geocoded point. The loop takes the
     * first POI closer than 100 metres, not the nearest: POIs listed at 150 m and then 80 m give
     * the 80 m one, while 60 m then 20 m give the 60 m one. Any code other than success produces
     * no view callback.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            String keyWord = "";
            if (address.getPois() != null && !address.getPois().isEmpty()) {
                for (PoiItem poiItem : address.getPois()) {
                    if (poiItem.getDistance() < 100) {
                        keyWord = poiItem.getTitle();
                        break;
                    }
                }
            }
            // With no POI in range, the label is the formatted address with the province and city
            // names removed.
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = address.getFormatAddress()
                        .replace(address.getProvince(), "")
                        .replace(address.getCity(), "");
            }

            String realAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            view.getGeoAddress(keyWord, realAddress);
        }
    }

    /**
     * Starts an asynchronous reverse geocode with a 200-metre search radius. The answer arrives
     * later in onRegeocodeSearched, not as a return value.
     */
    @Override
    public void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void routePlanByRouteSearch(LatLng from, LatLng to) {
        // A missing endpoint returns quietly; the view then gets no showPath call.
        if (from == null || to == null) {
            return;
        }

        if (routeSearch == null) {
            routeSearch = new RouteSearch(context);
            // The listener is registered only once, when routeSearch is created. Only drive
            // results are forwarded, and only on success; the other route types are ignored.
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                    if (i == AMapException.CODE_AMAP_SUCCESS) {
                        view.showPath(driveRouteResult);
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
        }

        LatLonPoint fromPoint = new LatLonPoint(from.latitude, from.longitude);
        LatLonPoint toPoint = new LatLonPoint(to.latitude, to.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);

        // Drive query with mode 2, no waypoints, no avoid areas and an empty avoid-road string.
        // The result comes back through the listener above.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2,
                null, null, "");

        routeSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * On success it refreshes city counts, then decides between a booked order and an immediate
     * one. bookTime is in seconds and currentTimeMillis in milliseconds, hence the factor of 1000.
     * A bookTime of 0, or any time already past, fails the check and starts polling. A future time
     * only tells the view about the created booking, and no polling starts.
     */
    @Override
    public void createOrder(long bookTime, Double distance, long couponId,
                            long companyId, long serviceId,
                            double dinstance, long passengerUsableRouteId,
                            long passengerWillCouponId,
                            String address, String toAddress,
                            String remark, boolean isSyncOrder,int  passengerCount,
                            double estimateDriverCost,int payType) {
        view.getRxManager().add(model.createOrder(bookTime, distance, couponId,
                companyId , serviceId, dinstance, passengerUsableRouteId, passengerWillCouponId,
                address, toAddress,  remark, isSyncOrder, passengerCount, estimateDriverCost,payType)
                .subscribe(new ApiSubscriber<>(context, true, false, new NoErrSubscriberListener<Long>() {
                    @Override
                    public void onNext(Long orderId) {
                        RequestUtil.requestCityCount();
                        if (bookTime * 1000 > System.currentTimeMillis()) {
                            view.bookOrderCreatSuc(orderId);//预约订单，创建成功
                        } else {
                            queryOrderInTime(orderId); //实时叫车
                        }
                    }
                })));
    }

    @Override
    public void payOrder(long orderId, String payInfo, boolean isPreTip) {
        // When isPreTip is set, "PRE_PAY_MENT" is sent as the pay method; otherwise an empty
        // string is sent. payInfo is the channel name.
        view.getRxManager().add(model.payOrder(orderId, payInfo, isPreTip ? "PRE_PAY_MENT" : "")
                .subscribe(new ApiSubscriber<>(context, true, false, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onError(int errCode) {
                        view.payFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The body is reserialized with Gson into a JSONObject so its fields can
                        // be read by name. A null body becomes an empty object, which gives code 0
                        // and leads to the final else branch unless a channel branch matches.
                        try {
                            if (o == null) {
                                o = new Object();
                            }
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(o));
                            int priceCode = jsonObject.optInt("code", 0);
                            int isNow = jsonObject.optInt("data", 0);

                            // A code equal to BOOKORDER_TIMEOUT means the booking time has run
                            // out. A data value above 0 picks the "less than one minute to go"
                            // message; otherwise the "time already passed" message is shown.
                            if (priceCode != 0 && priceCode == ErrorCode.BOOKORDER_TIMEOUT.getCode()) {
                                final String content = isNow > 0 ?
                                        "距离您用车时间不足1分钟，预约超时，请取消后重新下单" : "当前时间已超过您所设置的用车时间，预约超时，请取消后重新下单";
                                CommonDialog dialog = new CommonDialog(context, R.layout.dialog_bookorder_timeout) {
                                    @Override
                                    public void initView(View view) {
                                        TextView tvTitle = view.findViewById(R.id.tv_title);
                                        TextView tvContent = view.findViewById(R.id.tv_content);
                                        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

                                        tvTitle.setText("订单超时");
                                        tvContent.setText(content);

                                        btn_cancel.setOnClickListener(v -> {
                                            // Qualified with the outer class because initView's
                                            // parameter, also named view, shadows the presenter's
                                            // field.
                                            ZhuancheOrderPresenter.this.view.toCancelOrder();
                                            dismiss();
                                        });
                                    }
                                };
                                // The dialog cannot be dismissed by back or outside touch; its
                                // button is the only way out, and it asks the view to cancel the
                                // order.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } else if (payInfo.equals("CHANNEL_APP_WECHAT")) {
                                // For WeChat, the result arrives outside this presenter; nothing
                                // here calls paySuc or payFail on this path.
                                payWechat(jsonObject);
                            } else if (payInfo.equals("CHANNEL_APP_ALI")) {
                                startAliPay(jsonObject.optString("ali_app_url"));
                            } else {
                                // Any channel other than the two app channels counts as paid as
                                // soon as the server accepts it.
                                view.paySuc();
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged, so neither paySuc nor payFail
                            // reaches the view.
                            e.printStackTrace();
                        }
                    }
                })));
    }

    @Override
    public void cancelOrder(ZhuancheOrder order) {
        // Only order.orderId is sent. The view is called back only on success.
        view.getRxManager().add(model.cancelOrder(order.orderId)
                .subscribe(new ApiSubscriber<>(context, true, true,
                        new NoErrSubscriberListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                view.onCancelOrderSuc();
                            }
                        })));
    }

    /**
     * Cancels any earlier polling first, so at most one timer runs. It then polls with no initial
     * delay and a 5000 ms period. The TimerTask runs on the Timer's own thread, so queryOrder and
     * its RxManager registration start from there.
     */
    @Override
    public void queryOrderInTime(long orderId) {
        cancelQueryInTime();

        queryTimer = new Timer();
        queryTask = new TimerTask() {
            @Override
            public void run() {
                queryOrder(orderId);
            }
        };
        queryTimer.schedule(queryTask, 0, 5000);
    }

    @Override
    public void queryOrder(long orderId) {
        // Each poll mirrors the order into a local DymOrder keyed by order id and type "special".
        // A status below 30 creates or updates the record with the status and driver id; any other
        // status deletes the record.
        view.getRxManager().add(model.getTaxiOrder(orderId)
                .subscribe(new ApiSubscriber<>(context, false,
                        true,
                        new HaveErrSubscriberListener<ZhuancheOrder>() {
                            @Override
                            public void onNext(ZhuancheOrder order) {
                                if (order.status < 30) {
                                    DymOrder dymOrder = DymOrder.findByIDType(order.orderId, "special");
                                    if (dymOrder == null) {
                                        dymOrder = new DymOrder();
                                    }
                                    dymOrder.orderId = order.orderId;
                                    dymOrder.orderType = "special";
                                    dymOrder.orderStatus = order.status;
                                    dymOrder.driverId = order.driverId;
                                    dymOrder.saveOrUpdate();
                                } else {
                                    DymOrder dymOrder = DymOrder.findByIDType(order.orderId, "special");
                                    if (dymOrder != null) {
                                        dymOrder.delete();
                                    }
                                }

                                // A driverId of 0 skips the location fetch. The view gets
                                // showOrder on every successful poll either way.
                                long driverId = order.driverId;
                                if (driverId != 0) {
                                    getDriverLoc(driverId, order.serviceType, order.companyId, orderId);
                                }
                                view.showOrder(order);
                            }

                            @Override
                            public void onError(int errCode) {
                                // Only these two error codes count as the order being gone: the
                                // local record is removed and the view is told. Any other error is
                                // ignored and polling continues.
                                if (errCode == ErrorCode.ORDER_IS_NULL_ERR.getCode()
                                        || errCode == ErrorCode.QUERY_VALIDATE_ERR.getCode()) {
                                    DymOrder dymOrder = DymOrder.findByIDType(orderId, "special");
                                    if (dymOrder != null) {
                                        dymOrder.delete();
                                    }
                                    view.orderNotExist();
                                }
                            }
                        })));
    }

    @Override
    public void getDriverLoc(long driverId, String type, long serId, long orderId) {
        // serId is passed to the model as the company id. A null location is dropped without
        // notifying the view.
        view.getRxManager().add(model.getDriverLoc(driverId, type, serId)
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<DriverLoc>() {
                    @Override
                    public void onNext(DriverLoc driverLoc) {
                        if (driverLoc != null) {
                            view.showDriverLoc(orderId, driverLoc.latitude, driverLoc.longitude, driverLoc.bearing, type);
                        }
                    }
                })));
    }

    @Override
    public void getRunningOrder() {
        // Asks the server for unfinished special orders. If there are any, only the first is
        // offered in a non-cancellable dialog: confirming resumes polling for its id, and
        // declining calls finishOrRestore.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = model.getRunningOrder("special")
                .subscribe(new ApiSubscriber<List<QuanoraBaseOrder>>(context, false,
                        false,
                        orders -> {
                            if (orders != null && orders.size() != 0) {
                                QuanoraBaseOrder order = orders.get(0);

                                if (orderDialog != null && orderDialog.isShowing()) {
                                    orderDialog.dismiss();
                                }
                                orderDialog = new AlertDialog.Builder(context)
                                        .setMessage("您还有订单未完成，是否继续行程?")
                                        .setPositiveButton("确定", (dialog, which) ->
                                                queryOrderInTime(order.id))
                                        .setNegativeButton("取消", (dialog, which) ->
                                                view.finishOrRestore())
                                        .create();
                                orderDialog.setCanceledOnTouchOutside(false);
                                orderDialog.setCancelable(false);
                                orderDialog.show();
                            } else {
                                // When the server reports no running orders, every local DymOrder
                                // of type "special" is deleted. Records of other types are kept.
                                List<DymOrder> dymOrders = DymOrder.findAll();
                                if (dymOrders.size() != 0) {
                                    for (DymOrder dymOrder : dymOrders) {
                                        if (dymOrder.orderType.equals("special")) dymOrder.delete();
                                    }
                                }
                            }
                        }));
        // Added to RxManager as well, so it is also disposed with the view.
        view.getRxManager().add(subscription);
    }

    @Override
    public void cancelQueryInTime() {
        // Cancelling the timer stops future runs; a poll already in progress still completes.
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }

        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
    }

    @Override
    public void queryPrice(Long fromLat, Long fromLng, Double distance, Long serviceTypeId,
                           Long cityId, long bookTime) {
        // The budget is passed to the view as the model returns it.
        view.getRxManager().add(model.queryPrice(fromLat, fromLng, distance, serviceTypeId,
                cityId, bookTime)
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<BudgetBean>() {
                    @Override
                    public void onNext(BudgetBean price) {
                        view.showBudgetFee(price);
                    }
                })));
    }

    @Override
    public void queryDriver(ZhuancheOrder order) {
        // On success the view redraws the given order; the fetched driver info is not passed on.
        view.getRxManager().add(model.queryDriver(order.driverId)
                .subscribe(new ApiSubscriber<>(context, false, false, driverInfo -> {
                    view.showOrder(order);
                })));
    }

    @Override
    public void queryStatus() {
        view.getRxManager().add(model.queryStatus()
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        view.showStatus(s);
                    }
                })));
    }

    @Override
    public void queryNearDriver(double lat, double lng) {
        Observable observable;
        // Two phases: while nearDistance is 0, the range config is loaded first and this method
        // then calls itself with the same point. Once the radius is known, nearby drivers are
        // requested with the radius, type "special" and the fixed value 100.
        if (nearDistance == 0) {
            // 先获取搜索半径，未配置时每5秒重试一次
            observable = RetrofitClient.getInstance().createService(AppConstants.baseUrl, ZhuancheService.class)
                    .getRangeConfig()
                    .map(new ResponseFunc<ZhuancheConfig>())
                    .doOnNext((Action1<ZhuancheConfig>) zhuancheConfig -> {
                        // A zero passengerDistance becomes an error so retryWhen resubscribes
                        // after five seconds. Network errors are retried the same way, with no
                        // limit, so the subscriber sees only a usable config.
                        if (zhuancheConfig.passengerDistance == 0)
                            throw new RuntimeException();
                    })
                    .retryWhen(observable1 -> observable1.flatMap(throwable ->
                            Observable.timer(5, TimeUnit.SECONDS)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io());
            view.getRxManager().add(observable.subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<ZhuancheConfig>() {
                @Override
                public void onNext(ZhuancheConfig zhuancheConfig) {
                    // Storing the radius before the recursive call makes that call take the else
                    // branch.
                    nearDistance = zhuancheConfig.passengerDistance;
                    queryNearDriver(lat, lng);
                }
            })));
        } else {
            observable = RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class).getNearDriver(lat, lng, nearDistance, "special", 100)
                    .map(new ResponseFunc())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            view.getRxManager().add(observable.subscribe(new ApiSubscriber<List<NearDriver>>(context, false, false, results -> {
                // A null list is ignored; an empty one is still passed to the view.
                if (results != null) {
                    view.showNearDriver(results);
                }
            })));
        }
    }

    @Override
    public void onDestory() {
        // Drops pending Alipay messages and clears the handler, so a payment thread that finishes
        // later delivers nothing.
        if (payHandler != null)
            payHandler.removeCallbacksAndMessages(null);
        payHandler = null;
    }

    //----------------------------------支付宝支付----------------------------------
    private void startAliPay(String payinfo) {
        // PayTask.pay blocks until Alipay returns, so it runs on a new thread. The cast requires
        // the presenter's context to be an Activity. The result string goes back as message 0
        // through payHandler.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask payTask = new PayTask((Activity) context);
                String result = payTask.pay(payinfo, true);
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                // The field is read once into a local, so the null check and the send use the same
                // reference even if onDestory clears it in between.
                Handler handler = payHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        };
        payThread.start();
    }

    /**
     * Created with the presenter, on the Looper of the constructing thread. resultStatus "9000" is
     * the only value treated as success; every other status shows a failure toast and calls
     * payFail.
     */
    Handler payHandler = new Handler(msg -> {
        if (msg.what == 0) {
            PayResult result = new PayResult((String) msg.obj);
            if (result.resultStatus.equals("9000")) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                view.paySuc();
            } else {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                view.payFail();
            }
        }
        return true;
    });

    //----------------------------------微信支付----------------------------------
    private void payWechat(JSONObject jsonObject) {
        // Builds a WeChat PayReq from the wx_* fields of the payment response and sends it through
        // an API instance created for that app id. A missing field throws JSONException, which is
        // only logged, and then no request is sent.
        try {
            PayReq payReq = new PayReq();
            payReq.appId = jsonObject.getString("wx_app_id");
            payReq.partnerId = jsonObject.getString("wx_mch_id");
            payReq.prepayId = jsonObject.getString("wx_pre_id");
            payReq.nonceStr = jsonObject.getString("wx_app_nonce");
            payReq.timeStamp = jsonObject.getString("wx_app_ts");
            payReq.packageValue = jsonObject.getString("wx_app_pkg");
            payReq.sign = jsonObject.getString("wx_app_sign");
            payReq.extData = "app data";
            Log.e("wxPay", "正常调起支付");
            WXAPIFactory.createWXAPI(context, payReq.appId).sendReq(payReq);
        } catch (JSONException bE) {
            bE.printStackTrace();
        }
    }

    /**
     * Fetches the service config directly, not through the model, and gives it to the view
     * unchanged.
     */
    public void loadZcConfig() {
        Observable<ZhuancheConfig> configObb = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, ZhuancheService.class)
                .zcConfig()
                .map(new ResponseFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        view.getRxManager().add(configObb
                .subscribe(new ApiSubscriber<ZhuancheConfig>(context, false, false, config -> {
                    view.showZcConfig(config);
                })));
    }

    @Override
    public void queryCoupons() {
        // Requests the passenger's special-service coupons with the fixed arguments 1 and 100,
        // then counts only those with status 1. For example, statuses 1, 2, 1 give a count of 2. A
        // null or empty list shows 0.
        Observable<EmResult2<List<CouonListBean>>> couponListObb = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .couponList(EmUtil.getPasId(), 1, 100, "special")
                .map(new EmResult2Func())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        view.getRxManager().add(couponListObb
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<EmResult2<List<CouonListBean>>>() {
                    @Override
                    public void onNext(EmResult2<List<CouonListBean>> listEmResult2) {
                        int couponSize = 0;
                        if (listEmResult2.getData() != null && listEmResult2.getData().size() != 0) {
                            for (CouonListBean bean : listEmResult2.getData()) {
                                if (bean.status == 1) {
                                    couponSize++;
                                }
                            }
                        }
                        view.showCouponSize(couponSize);
                    }
                })));
    }

    /**
     * Asks the server to assign a driver again for the order under type "special". On success, the
     * view's waitScuccsed is called.
     */
    public void assignDriverAgain(long orderId) {
        Observable<Object> specialAgainOb = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, ZhuancheService.class)
                .assignAgain(orderId, "special")
                .map(new ResponseFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        view.getRxManager().add(specialAgainOb
                .subscribe(new ApiSubscriber<>(context, true,
                        true, o -> {
                    view.waitScuccsed();
                })));
    }
}
