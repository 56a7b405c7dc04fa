/*
 * Static helpers that start activities from a given Context: picking the home screen class from
 * the company's mode type, and opening the login, feedback (with an order id extra) and region
 * selection screens.
 */
package com.evterel.common.utils;

import android.content.Context;
import android.content.Intent;

import com.evterel.common.activity.FeedBackActivity;
import com.evterel.common.activity.HomeMapActivity;
import com.evterel.common.activity.LoginActivity;
import com.evterel.common.activity.RegionSelectActivity;
import com.evterel.common.mvp.home.HomeActivity;
import com.evterel.component.utils.EmUtil;

public class JumpUtil {

    /**
     * 获取首页的class
     */
    public static Class<?> getJumpClass() {
        // Returns HomeActivity only when modeType equals 1; any other value keeps HomeMapActivity.
        Class<?> currentClass = HomeMapActivity.class;
        if (EmUtil.getCompanyInfo().modeType == 1) {
            currentClass = HomeActivity.class;
        }
        return currentClass;
    }

    /**
     * 跳转到登录界面
     */
    public static void jumpToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    public static void jumpToFeedBack(Context context , long orderId) {
        Intent intent = new Intent(context , FeedBackActivity.class);
        // Stored as a long extra under the key "orderId", so the receiving screen must read it
        // with that key and type.
        intent.putExtra("orderId" , orderId);
        context.startActivity(intent);
    }


    public static void jumpToRegionSelect(Context context){
        Intent intent = new Intent(context , RegionSelectActivity.class);
        context.startActivity(intent);
    }

}
