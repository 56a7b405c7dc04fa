/*
 * Builds Retrofit requests against AppConstants.BASE_URL and unwraps each response with
 * ResponseFunc. Each method returns an observable that does its work on the IO scheduler and
 * delivers on the Android main thread.
 */
package com.evterel.common.mvp.splash;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.AppConstants;

import rx.Observable;

public class SplashModel implements SplashContract.Model {

    /**
     * The context argument is neither stored nor used.
     */
    public SplashModel(Context context) {

    }

    @Override
    public Observable<CompanyInfo> loadCompanyInfo(double lat, double lng, String adCode, String cityCode) {
        CommonService service = RetrofitClient.getInstance().createService(AppConstants.BASE_URL, CommonService.class);
        // The service is recreated on every call, and nothing is sent until the presenter
        // subscribes; the presenter chains loadModeType after this result.
        return service.getCompanyInfo(adCode, cityCode, lat, lng)
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public Observable<Integer> loadModeType() {
        CommonService service = RetrofitClient.getInstance().createService(AppConstants.BASE_URL, CommonService.class);
        return service.getModeType()
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}
