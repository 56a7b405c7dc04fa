/*
 * Sends a passenger avatar change as a partial profile update. updateAvatar puts version, id and
 * avatar into a string map, posts it through CommonService.updateInfo and maps the reply with
 * ResponseFunc. The request runs on the io scheduler, and the result is delivered on the Android
 * main thread.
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
 * 修改乘客头像
 */
public class AvatarRepository {

    public Observable<Object> updateAvatar(String localId, long id, int version) {
        Map<String, String> upMap = new HashMap<>();
        // Both numbers travel as decimal strings because the map holds only strings; the id key is
        // filled from EmUtil.getPasId().
        upMap.put("version", String.valueOf(version));
        upMap.put("id", String.valueOf(EmUtil.getPasId()));
        upMap.put("avatar", localId);

        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .updateInfo(upMap)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
