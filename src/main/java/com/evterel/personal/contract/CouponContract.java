/*
 * Declares the View, Model and Presenter roles for a paged coupon list; the Model's Observable
 * yields an EmResult2 wrapping a CouonListBean list, which the View takes whole.
 */
package com.evterel.personal.contract;

import com.evterel.common.entity.CouonListBean;
import com.evterel.component.result.EmResult2;
import com.evterel.component.rxmvp.RxManager;

import java.util.List;

import rx.Observable;

public interface CouponContract {

    interface View{

        RxManager getRxManager();

        void showCouponList(EmResult2<List<CouonListBean>> resultEntity);
    }

    interface Model{
        Observable<EmResult2<List<CouonListBean>>> couponList(long passengerId, int pageNo, int pageSize, String status);
    }

    interface Presenter{
        /**
         * Takes status before pageNo and pageSize, while Model.couponList puts status last.
         */
        void couponList(long passengerId, String status, int pageNo, int pageSize);
    }
}
