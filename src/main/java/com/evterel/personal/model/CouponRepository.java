/*
 * Fetches one page of the passenger's coupons, filtered by status, through
 * CommonService.couponList for CouponContract. The EmResult2 reply is mapped with EmResult2Func.
 */
package com.evterel.personal.model;

import android.content.Context;

import com.evterel.common.CommonService;
import com.evterel.common.entity.CouonListBean;
import com.evterel.component.AppConstants;
import com.evterel.component.network.EmResult2Func;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult2;
import com.evterel.personal.contract.CouponContract;

import java.util.List;

import rx.Observable;

/**
 * 优惠券列表
 */
public class CouponRepository implements CouponContract.Model {
    public CouponRepository(Context context) {
    }

    @Override
    public Observable<EmResult2<List<CouonListBean>>> couponList(long passengerId, int page, int size,String status) {
        // Arguments pass straight through in the order passengerId, page, size, status. Once
        // subscribed, the request runs on the io scheduler and results are delivered on the
        // Android main thread.
        return RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .couponList(passengerId,page,size,status).map(new EmResult2Func())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
