/*
 * Binds home-screen service entries on top of BaseQuickAdapter. convert shows each HomeInfo's
 * label and its icon, which is loaded with Glide from IMAGE_BASE_URL with a circle transform. The
 * adapter registers itself as its own item click listener. A click sends logged-out users to
 * login. Otherwise the HomeInfo value is matched against fixed strings to choose an ARouter route
 * or a notice. The "special" route opens only once passenger info has loaded and, when userType is
 * 1, only once the passenger's sex is set.
 */
package com.evterel.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterel.common.R;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.utils.JumpUtil;
import com.evterel.common.widget.SexDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;

public class HomeAdapter extends BaseQuickAdapter<HomeInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    private Context context;

    /**
     * Defaults to 0, so the sex check for "special" is skipped until setUserType(1) is called.
     */
    private int userType;//用户类型

    public HomeAdapter(Context context,
                       int layoutResId) {
        super(layoutResId);
        this.context = context;
        // Self-registration means clicks reach onItemClick without any setup by the caller.
        setOnItemClickListener(this);
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The login check comes first, so logged-out users never reach the value dispatch.
        if (!EmUtil.getIsLogin()) {
            JumpUtil.jumpToLogin(context);
        } else {
            String value = ((HomeInfo) adapter.getData().get(position)).getValue();
            // A blank value does nothing. A value that matches none of the branches below also
            // falls through without any action.
            if (StringUtils.isBlank(value)) {
                return;
            }
            if (value.equals("special")) { //专车

                PassengerInfoResult result = EmUtil.getPassengerInfo();
                // An id of 0 is taken to mean the passenger info has not loaded yet. A toast asks
                // the user to wait and nothing opens.
                if (result.id == 0) {
                    ToastUtil.showMessage(context, "正在获取个人信息,请稍候");
                    return;
                }

                if (userType == 1) {
                    // With userType 1, a sex of 0 or 3 shows SexDialog instead of opening the ride
                    // screen, and the click ends there.
                    if (result.sex == 3 || result.sex == 0) {
                        new SexDialog(context, null).show();
                        return;
                    }
                }

                // The entry's label is passed on as the "title" extra of the target screen.
                ARouter.getInstance()
                        .build("/zhuanche/ZhuancheActivity")
                        .withString("title", ((HomeInfo) adapter.getData().get(position)).getLabel())
                        .navigation();
            } else if (value.equals("cityline")) {  //城际
                ARouter.getInstance()
                        .build("/cityline/CityLineMainActivity")
                        .navigation();
            } else if (value.equals("taxi")) { //出租车
                ARouter.getInstance()
                        .build("/taxi/TaxiActivity")
                        .navigation();
            } else if (value.equals("chartered") || value.equals("rental")) {
                // These two values only show a notice and open no screen.
                ToastUtil.showMessage(context, "业务正在重新梳理中,敬请期待...");

            } else if (value.equals("country") || value.equals("custom")) {
                // "country" and "custom" share one route.
                ARouter.getInstance()
                        .build("/dzbus/DzBusActivity")
                        .navigation();

            } else if (value.equals("carpool")) {
                ARouter.getInstance()
                        .build("/pinche/PincheMainActivity")
                        .navigation();
            } else if (value.equals("airline")) {
                ARouter.getInstance()
                        .build("/airline/MainActivity")
                        .navigation();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfo item) {
        ImageView imageView = helper.getView(R.id.icon_iv);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideCircleTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(AppConstants.IMAGE_BASE_URL + item.getIcon());
        requestBuilder.apply(options);
        requestBuilder.into(imageView);

        // The label is set after the icon load starts; the image itself arrives asynchronously.
        helper.setText(R.id.select_tv, item.getLabel());
    }
}
