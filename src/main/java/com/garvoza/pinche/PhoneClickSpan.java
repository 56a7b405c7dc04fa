/*
 * A clickable text span that, when tapped, dials the telephone number from EmUtil.getCompanyInfo()
 * or shows a toast when there is none, and draws its text in the green color resource without an
 * underline; SpanTouchMovement decides whether a touch reaches onClick or onSpanLongClick.
 */
package com.garvoza.pinche;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.ToastUtil;

public class PhoneClickSpan extends ClickableSpan {

    private Context context;

    public PhoneClickSpan(Context context) {
        this.context = context;
    }

    public void onSpanLongClick(@NonNull View widget) {
        Log.e("WeilanActivity", "spanLongClick");
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (EmUtil.getCompanyInfo() == null || TextUtils.isEmpty(EmUtil.getCompanyInfo().telephone)) {
            ToastUtil.showMessage(context, "电话号码为空");
        } else {
            // The cast means the context given to the constructor must be an Activity, or a click
            // with a number present throws ClassCastException.
            PhoneUtil.call((Activity) context, EmUtil.getCompanyInfo().telephone);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(context, R.color.colorGreen));
        ds.setUnderlineText(false);
    }
}
