/*
 * Defines the three roles of the carpool flow screen. View covers the screen updates. Presenter
 * covers map setup, route planning, zoom, driver markers, order queries and lifecycle hooks. Model
 * covers the network reads, each returned as an RxJava 1 Observable for the presenter to subscribe
 * to.
 */
package com.garvoza.pinche.mvp.pinche;

import android.support.v4.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.evterel.common.entity.DriverInfo;
import com.evterel.common.entity.DriverLoc;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface FlowContract {
    interface View {
        RxManager getRxManager();

        //拼车取消成功
        void onCancelOrderSuc();

        //设置标题
        void setTitle(PincheOrder pincheOrder);

        //显示被取消的dialog
        void showDialog();

        //展示订单信息
        void showOrder(PincheOrder pincheOrder);

        /**
         * In FlowActivity this shows the given fragment in the bottom container and ignores the
         * fragment that is already shown.
         */
        void switchFragment(Fragment fragment);
    }

    interface Presenter {

        void initMap();

        void addStartAndEndMarker();

        void shareTravel();

        //路线规划
        void routePlanByRouteSearch(LatLng startLatLng, LatLng endLatLng);

        void routePlanByOrderStatus();

        //设置地图的显示区域
        void zoomMapByOrderStatus();

        /**
         * Takes a raw order status code, in the same numbering that FlowActivity.setTitle maps to
         * titles.
         */
        void zoomMap(int currentStatus, LatLng latLng);

        //显示司机位置
        void showDriveMarker(double latitude, double longitude, float bearing);

        void showPath(DriveRouteResult result);

        void showDialog();

        void onResume();

        void onPause();

        void onDestroy();

        void locRefresh();

        void queryOrderInTime(long orderId);

        void cancelQueryInTime();

        void onStart();

        void onStop();

        //获取司机实时位置
        void getDriverLoc(long driverId, String type, long companyId, long orderId);
    }

    interface Model {

        //获取司机实时位置
        Observable<DriverLoc> getDriverLoc(long driverId, String type, long companyId);

        /**
         * Fetches a driver's details by id through CommonService.getDriverInfo.
         */
        Observable<DriverInfo> queryDriver(long driverId);

        //获取拼车信息
        Observable<PincheOrder> getPincheOrder(long orderId);
    }
}
