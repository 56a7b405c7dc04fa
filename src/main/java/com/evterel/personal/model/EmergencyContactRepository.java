/*
 * Updates the passenger's emergency contact by posting version, id, urgentName and urgentPhone as
 * one string map to CommonService.updateInfo. This is the same endpoint the avatar and name
 * repositories use, with different keys.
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
 * 更新紧急联系人
 */
public class EmergencyContactRepository {

    public Observable<Object> updateEmergencyContact(int version, long passengerId, String urgentName, String urgentPhone) {
        Map<String, String> upMap = new HashMap<>();
        upMap.put("version", String.valueOf(version));
        // The id key is taken from EmUtil.getPasId(). The version is turned into a decimal string,
        // for example 5 becomes "5", because the map holds only strings.
        upMap.put("id", String.valueOf(EmUtil.getPasId()));
        upMap.put("urgentName", urgentName);
        upMap.put("urgentPhone", urgentPhone);

        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .updateInfo(upMap)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
