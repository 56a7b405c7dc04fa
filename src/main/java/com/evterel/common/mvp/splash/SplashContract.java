/*
 * Defines the splash MVP roles: the model returns company info and a mode type as observables, the
 * presenter drives updating, location and company loading, and the view supplies the rest.
 */
package com.evterel.common.mvp.splash;

import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.rxmvp.RxManager;

import rx.Observable;

public interface SplashContract {

    interface Model {
        Observable<CompanyInfo> loadCompanyInfo(double lat, double lng, String adCode, String cityCode);

        Observable<Integer> loadModeType();
    }

    interface Presenter {
        void checkUpdate();

        void loadCompany(double lat, double lng, String adCode, String cityCode);

        void startLoc();
    }

    interface View {
        RxManager getRxManager();

        void actFinish();

        void checkPermission();
    }
}
