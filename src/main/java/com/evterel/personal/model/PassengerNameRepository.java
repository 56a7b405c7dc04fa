/*
 * Changes the passenger's name by posting version, id and name as a string map to
 * CommonService.updateInfo. The reply is mapped with ResponseFunc, the request runs on the io
 * scheduler, and the result is delivered on the Android main thread.
 */
package com.evterel.personal.model;

import com.evterel.common.CommonService;
import com.evterel.component.AppConstants;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 修改乘客姓名
 */
public class PassengerNameRepository {

    public Observable<Object> updateName(int version, long passengerId, String name) {
        Map<String, String> upMap = new HashMap<>();
        upMap.put("version", String.valueOf(version));
        // The id key is filled from EmUtil.getPasId(); the map names no other profile field than
        // these three keys.
        upMap.put("id", String.valueOf(EmUtil.getPasId()));
        upMap.put("name", name);

        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .updateInfo(upMap)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
