/*
 * Declares the three roles of the order screen's MVP setup. Presenter methods return nothing and
 * take plain arguments. Model methods return an rx Observable for each request. View holds the
 * callbacks that receive results, such as showBudgetFee for a BudgetBean or bookOrderCreatSuc for
 * a Long. Several operations appear in both Presenter and Model with different parameters, for
 * example a token in Model.getRunningOrder or a password in Model.payOrder.
 */
package com.quanora.zhuanche.mvp;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.route.DriveRouteResult;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.common.entity.NearDriver;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.rxmvp.RxManager;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.BusinessResult;
import com.quanora.zhuanche.entity.ZcBusiness;
import com.quanora.zhuanche.entity.ZhuancheConfig;

import java.util.List;

import rx.Observable;

public interface ZhuancheContract {
    interface Presenter {

        void queryNearDriver(double lat, double lng);

        /**
         * Takes the same arguments as Model.queryPrice. The ids and couponId are boxed and can be
         * null, while startTime is a primitive long.
         */
        void queryPrice(Long companyId, Long vehicleTypeId, Double distance,
                        Long serviceTypeId, Long couponId, long startTime);

        /**
         * The argument list mirrors Model.createOrder, which emits a Long. View offers
         * createOrderSuc(ZhuancheOrder) and bookOrderCreatSuc(Long) as result callbacks.
         */
        void createOrder(long orderId,
                         Double distance,
                         long companyId,
                         long driverId,
                         long vehicleTypeId,
                         double estimatePrice,
                         long serviceTypeId,
                         long couponId,
                         String startAddress,
                         String endAddress,
                         String remark,
                         boolean isBook, int payType, double balance, int carLevel);

        void onDestory();

        void queryOrder(long orderId);

        void queryCoupons();

        void cancelQueryInTime();

        void queryZcBusiness(long businessType);

        /**
         * Takes a balance flag, while Model.payOrder takes a remark and a password string. View
         * reports the outcome through paySuc or payFail.
         */
        void payOrder(long orderId, String remark, boolean isbalance);

        void getAddressByLatlng(LatLng latLng);

        /**
         * Carries an orderId that Model.getDriverLoc does not take.
         */
        void getDriverLoc(long driverId, String orderNo, long departTime, long orderId);

        void queryDriver(ZhuancheOrder order);

        void queryCompany(double lat, double lng, String corpInfo, String cityCode);

        void getRunningOrder();

        /**
         * Takes the whole order, while Model.cancelOrder needs only its id. View.onCancelOrderSuc
         * is the matching success callback.
         */
        void cancelOrder(ZhuancheOrder order);

        void queryOrderInTime(long orderId);

        void queryStatus();

        //获取路线规划
        void routePlanByRouteSearch(LatLng latLng, LatLng endLatLng);

        //获取路线规划
        void routePlanByRouteSearch(Double lat, Double lng);
    }

    interface Model {

        /**
         * The BudgetBean result type matches what View.showBudgetFee accepts.
         */
        Observable<BudgetBean> queryPrice(Long companyId, Long vehicleTypeId, Double distance, Long serviceTypeId,
                                          Long couponId, long startTime);


        Observable<Long> createOrder(long orderId, Double distance, long companyId, long driverId,
                                     long vehicleTypeId,
                                     double estimatePrice,
                                     long serviceTypeId,
                                     long couponId, String startAddress,
                                     String endAddress, String remark, boolean isBook, int payType, double balance, int carLevel);

        /**
         * Emits a ZhuancheOrder, the type that View.showOrder accepts.
         */
        Observable<ZhuancheOrder> getTaxiOrder(long orderId);

        Observable<BusinessResult> queryZcBusiness(long companyId);

        Observable<String> queryStatus();

        /**
         * Emits a list of QuanoraBaseOrder, the base type rather than ZhuancheOrder.
         */
        Observable<List<QuanoraBaseOrder>> getRunningOrder(String token);

        Observable<DriverInfo> queryDriver(long driverId);

        Observable<DriverLoc> getDriverLoc(long driverId, String orderNo, long departTime);

        Observable<CompanyInfo> queryCompany(double lat, double lng, String corpInfo, String cityCode);

        Observable<Object> payOrder(long orderId, String remark, String password);

        Observable<Object> cancelOrder(long orderId);
    }

    interface View {

        void showNearDriver(List<NearDriver> drivers);

        /**
         * One path overload takes a DriveRouteResult; the other takes a line array with an
         * AMapNaviPath.
         */
        void showPath(DriveRouteResult driveRouteResult);

        void showPath(int[] line, AMapNaviPath aMapNaviPath);

        void addStartAndEndZoomLoc(LatLng start, LatLng end);

        void addCenterMarker();

        void getGeoAddress(String address, String latLng);

        void initMap();

        void setLocPos(AMapLocation location);

        void showOrder(ZhuancheOrder data);

        void showDriveMarker(double lat, double lng, float markerAngle);

        void createOrderSuc(ZhuancheOrder data);

        void showBudgetFee(BudgetBean setParam);

        void initFragment();

        void showPayDialog(boolean isQuanora, Context context);

        void paySuc();

        void payFail();

        void showLeft(int leftStartCount, int leftToCount);

        void showZcBusType(List<ZcBusiness> setParam);

        void showPrePay(ZhuancheOrder order);

        void finishOrRestore();

        void showCouponSize(int size);

        void bookOrderCreatSuc(Long data);

        void showZcConfig(ZhuancheConfig zhuancheConfig);

        void showStatus(String status);

        void showDriverLoc(long accountId, double lat, double lng, float angle, String orderNo);

        void actFinish();

        void initToolbar();

        void orderNotExist();

        void onCancelOrderSuc();

        void initView();

        void toCancelOrder();

        void waitScuccsed();

        /**
         * Lets a presenter reach the view's RxManager.
         */
        RxManager getRxManager();
    }

}
