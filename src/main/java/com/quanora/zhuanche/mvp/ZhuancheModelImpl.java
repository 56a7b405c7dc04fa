/*
 * Builds the network calls behind the special-car order screen. Most methods get a Retrofit
 * service for AppConstants.baseUrl from the RetrofitClient singleton and call one endpoint. Each
 * response is unwrapped through ResponseFunc, and the method returns an Observable that makes the
 * request on the io scheduler and delivers results on the Android main thread. Nothing is sent
 * until the caller subscribes, so the presenter owns subscribing and disposal. The only state is
 * the Context, which createOrder uses to read device identifiers.
 */
package com.quanora.zhuanche.mvp;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.MacUtils;
import com.evterel.component.utils.MobileInfoUtil;
import com.quanora.zhuanche.ZhuancheService;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.BusinessResult;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ZhuancheModelImpl implements ZhuancheContract.Model {

    /**
     * Read only by createOrder, for the device-identifier lookups.
     */
    private Context context;

    public ZhuancheModelImpl(Context context) {
        this.context = context;
    }

    /**
     * Reads the device identifiers and the last known location as soon as it is called, not when
     * the Observable is subscribed, so a delayed subscription sends values from call time. They
     * are sent with the caller's order fields and the fixed strings "passenger" and "special".
     * Both distance and dinstance are passed through. The emitted Long is the unwrapped response
     * body, which the presenter uses as the new order id.
     */
    @Override
    public Observable<Long> createOrder(long bookTime, Double distance, long couponId,
                                        long companyId, long serviceId,
                                        double dinstance, long passengerUsableRouteId,
                                        long passengerWillCouponId,
                                        String address, String toAddress,
                                        String remark, boolean isSyncOrder, int passengerCount,
                                        double estimateDriverCost, int payType) {


        MobileInfoUtil.getLocalIpAddress(context);
        String mac = MacUtils.getMobileMAC(context);
        String imei = MobileInfoUtil.getIMEI(context);
        String imsi = MobileInfoUtil.getIMSI(context);

        // The last known location is sent apart from the pickup address argument. getLastLoc is
        // read separately for each of the three fields.
        String lastAddress = EmUtil.getLastLoc().address;
        double lastLng = EmUtil.getLastLoc().longitude;
        double lastLat = EmUtil.getLastLoc().latitude;

        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, ZhuancheService.class)
                .createTaxiOrder(bookTime, distance, couponId, "passenger", companyId, serviceId, dinstance, passengerUsableRouteId, passengerWillCouponId,
                        address, toAddress, "special", remark, mac, imei, imsi, lastAddress, lastLng, lastLat, isSyncOrder, passengerCount,
                        estimateDriverCost, payType)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every cancel sends the same fixed reason string, "不想要了" ("no longer wanted"); callers cannot
     * pass their own.
     */
    @Override
    public Observable<Object> cancelOrder(long orderId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .cancelOrder(orderId, "不想要了")
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service method takes its arguments in a different order: channel first, then orderId,
     * then payMethod. The presenter passes the payment channel name as channel, and "PRE_PAY_MENT"
     * or an empty string as payMethod.
     */
    @Override
    public Observable<Object> payOrder(long orderId, String channel, String payMethod) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .payOrder(channel, orderId, payMethod)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pass-through used by the presenter during polling, once an order has a nonzero driverId.
     */
    @Override
    public Observable<DriverLoc> getDriverLoc(long driverId, String serviceType, long companyId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .getDriverLoc(driverId,serviceType,companyId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one order; the presenter calls this on every poll tick and mirrors the status into
     * local DymOrder records.
     */
    @Override
    public Observable<ZhuancheOrder> getTaxiOrder(long orderId) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, ZhuancheService.class)
                .getTaxiOrder(orderId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The type string filters the running orders; the presenter always asks for "special" and only
     * looks at the first element.
     */
    @Override
    public Observable<List<QuanoraBaseOrder>> getRunningOrder(String type) {
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .getRunningOrders(type)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * passengerId is resolved when this method is called, not at subscription. A login that
     * happens after the Observable is built is therefore not included.
     */
    @Override
    public Observable<BudgetBean> queryPrice(Long fromLat,
                                             Long fromLng,
                                             Double distance,
                                             Long serviceTypeId,
                                             Long cityId,
                                             long bookTime) {

        //登录后带上passengerId估算价格
        Long passengerId = null;
        if (EmUtil.getIsLogin()) {
            passengerId = EmUtil.getPasId();
        }
        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, ZhuancheService.class)
                .queryPrice(fromLat, distance,
                        serviceTypeId, cityId, bookTime,
                        passengerId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the driver profile for the given id.
     */
    @Override
    public Observable<DriverInfo> queryDriver(long driverId) {

        return RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, CommonService.class)
                .getDriverInfo(driverId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the passenger status as a plain String, which the presenter hands to the view
     * unchanged.
     */
    @Override
    public Observable<String> queryStatus() {
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, ZhuancheService.class)
                .getPassengerStatus()
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the business offering for a city. The presenter treats a null or empty
     * companyBusinessVos list as the city not being served.
     */
    @Override
    public Observable<BusinessResult> queryZcBusiness(long cityId) {
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, ZhuancheService.class)
                .getBusiness(cityId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CompanyInfo> queryCompany(double lat, double lng, String city, String street) {
        return null;
    }
}
