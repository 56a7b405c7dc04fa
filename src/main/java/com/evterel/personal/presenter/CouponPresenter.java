/*
 * Fetches one page of a passenger's coupons from CouponRepository and hands the outcome to the
 * view. The repository's Observable is subscribed through ApiSubscriber, and the subscription is
 * registered with the view's RxManager, so this presenter keeps no subscription state. The view
 * must be non-null, since every call and callback dereferences it.
 */
package com.evterel.personal.presenter;

import android.content.Context;

import com.evterel.common.entity.CouonListBean;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.result.EmResult2;
import com.evterel.personal.contract.CouponContract;
import com.evterel.personal.model.CouponRepository;

import java.util.List;

public class CouponPresenter implements CouponContract.Presenter {

    private CouponContract.View view;
    private CouponRepository model;
    private Context context;


    public CouponPresenter(Context mContext, CouponContract.View view) {
        this.view = view;
        this.context = mContext;
        model = new CouponRepository(mContext);
    }

    @Override
    public void couponList(long passengerId, String status, int pageNum, int pageSize) {

        // The repository takes status last, so the arguments are reordered here. On error the view
        // gets null instead of a result, so showCouponList must accept both a real EmResult2 and
        // null.
        view.getRxManager().add(model.couponList(passengerId, pageNum, pageSize, status)
                .subscribe(new ApiSubscriber(context, false, false, new HaveErrSubscriberListener<EmResult2<List<CouonListBean>>>() {
                    @Override
                    public void onNext(EmResult2<List<CouonListBean>> emResult2) {
                        view.showCouponList(emResult2);
                    }

                    @Override
                    public void onError(int code) {
                        view.showCouponList(null);
                    }
                })));
    }
}
