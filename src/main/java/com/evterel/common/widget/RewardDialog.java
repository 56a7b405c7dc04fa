/*
 * Non-cancelable reward popup: initView binds the background image, three text views and two
 * clickable views, and showReward fills them from a RecordResource. The close icon dismisses the
 * dialog, while the action view routes to the coupon selection path without dismissing. showReward
 * uses the fields set by initView, so it must run after the views are bound.
 */
package com.evterel.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.common.R;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.widget.CommonDialog;

public class RewardDialog extends CommonDialog implements View.OnClickListener{

    private ImageView bgImage ;
    private TextView contentText ;
    private TextView descText ;
    private TextView prizeText ;

    public RewardDialog(@NonNull Context context) {
        super(context, R.layout.dialog_reward);
        // The back key and outside taps cannot close it, which leaves the close icon as the only
        // way to dismiss it.
        setCancelable(false);
    }

    @Override
    public void initView(View view) {
        bgImage = view.findViewById(R.id.dialog_iv_bg);
        contentText = view.findViewById(R.id.dialog_tv_content);
        prizeText = view.findViewById(R.id.dialog_tv_prise);
        descText = view.findViewById(R.id.dialog_tv_desc);
        view.findViewById(R.id.dialog_tv_action).setOnClickListener(this);
        view.findViewById(R.id.dialog_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only dialog_iv and dialog_tv_action have this listener, so any other id reaching this
        // branch is the action view.
        if (v.getId() == R.id.dialog_iv){
            dismiss();
        } else {
            ARouter.getInstance().build("/personal/SelectCouponActivity").navigation();
        }
    }

    public void showReward(RecordResource recordResource) {
        // Types 1 to 4 pick a background; any other value keeps whatever image was already set.
        if (recordResource.activityType == 1){
            bgImage.setImageResource(R.mipmap.reward_register);
        } else if (recordResource.activityType == 2){
            bgImage.setImageResource(R.mipmap.reward_order);
        } else if (recordResource.activityType == 3){
            bgImage.setImageResource(R.mipmap.reward_invite);
        } else if (recordResource.activityType == 4){
            bgImage.setImageResource(R.mipmap.reward_common);
        }

        contentText.setText(recordResource.activityTips);
        descText.setText(recordResource.resourcesName);


        SpannableString spannableString;
        // resourcesType 1 shows discount followed by 折, and every other type shows deductible
        // followed by 元; for example, a discount of 8.5 gives "8.5折".
        if (recordResource.resourcesType == 1){
            spannableString = new SpannableString(recordResource.discount+"折");
        } else {
            spannableString = new SpannableString(recordResource.deductible+"元");
        }
        // Shrinks only the last character, the unit suffix, to 12 (dip units because of the true
        // flag), leaving the number at the view's own text size.
        AbsoluteSizeSpan t = new AbsoluteSizeSpan(12,true);
        spannableString.setSpan(t,spannableString.length()-1,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prizeText.setText(spannableString);
    }
}
