/*
 * Sends one city usage count, built from the last known location and the company id, on the io
 * scheduler. There is no observeOn, so no callback touches the UI. The response is dropped and
 * errors are only logged, with no retry.
 */
package com.evterel.component.utils;

import com.evterel.component.ApiService;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.network.RetrofitClient;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fire-and-forget statistics calls.
 */
public class RequestUtil {

    /** Reports one use in the city of the last location. */
    public static void requestCityCount() {
        // loc is used without a null check, so getLastLoc must return a location here.
        EmLoc loc = EmUtil.getLastLoc();
        RetrofitClient.getInstance().createService(AppConstants.HOST, ApiService.class)
                .cityCount(loc.cityCode, loc.city, loc.adCode, loc.district, EmUtil.getCompanyId(),
                        loc.latitude, loc.longitude)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RequestUtil", "cityCount " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
