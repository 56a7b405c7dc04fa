/*
 * Defines the MVP contract for the bus order flow screen. View is what FlowActivity implements for
 * showing the order, title, bottom fragment and cancel dialog, and it exposes an RxManager for
 * subscriptions. Presenter covers map setup, markers, route planning, polling the driver location
 * and order, and lifecycle forwarding. Model returns RxJava Observables for the order, line,
 * driver and driver location requests.
 */
package com.garvoza.dzbus.mvp.dzbus;

import android.support.v4.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.rxmvp.RxManager;
import com.garvoza.dzbus.entity.LineDetailBean;

import rx.Observable;

public interface FlowContract {

    /**
     * Implemented by FlowActivity; getRxManager returns the activity's RxManager.
     */
    interface View {

        void showOrder(BusOrder busOrder);

        void setTitle(BusOrder busOrder);

        void switchFragment(Fragment fragment);

        void onCancelOrderSuc();

        void showDialog();

        RxManager getRxManager();
    }


    /**
     * Lifecycle methods mirror the activity's; FlowActivity calls initMap once and then forwards
     * start, stop, pause, resume and destroy.
     */
    interface Presenter {

        //获取站点
        void getSites();

        void addStartAndEndMarker();

        void locRefresh();

        void zoomMap(int item, LatLng driverLL);

        void showDriveMarker(double lat, double lng, float rotate);

        void routePlanByOrderStatus();

        void zoomMapByOrderStatus();

        void routePlanByRouteSearch(LatLng startPoint, LatLng endPoint);

        void showPath(DriveRouteResult driveRouteResult);

        void initMap();

        void getDriverLoc(long driverId, String orderType, long orderId, long timeCount);

        void cancelQueryInTime();

        void shareTravel();

        void queryOrderInTime(long orderId);

        void showDialog();

        void onDestroy();

        void onPause();

        void onResume();

        void onStart();

        void onStop();
    }

    /**
     * Each method returns an Observable; FlowModel's implementations emit on the Android main
     * thread.
     */
    interface Model {

        Observable<BusOrder> getBusOrder(long orderId);

        Observable<LineDetailBean> getLineDetail(String lineId);

        Observable<DriverInfo> queryDriver(long driverId);

        Observable<DriverLoc> getDriverLoc(long driverId, String orderType, long orderId);

    }
}
