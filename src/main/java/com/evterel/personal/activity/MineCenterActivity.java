/*
 * Personal centre screen, registered under the "/personal/MineCenterActivity" route. It shows the
 * passenger's name, avatar, unread message badge and an optional coupon entry, and links to the
 * orders, wallet, settings, messages and profile screens. PassengerInfoPresenter loads the unread
 * count once at start and the passenger info on every resume, reporting back through showMsgNum
 * and showPassengerInfo. The share entry asks for storage permissions before opening a
 * ShareDialog. When the screen resumes and that dialog reports it was shared, onShareSuccess posts
 * an invite record and shows a reward dialog if the server returns one.
 */
package com.evterel.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.CommonService;
import com.evterel.common.widget.RewardDialog;
import com.evterel.common.widget.ShareDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.permission.PermissionHelper;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideRoundTransform;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CircleImageView;
import com.evterel.personal.R;
import com.evterel.personal.presenter.PassengerInfoPresenter;
import com.evterel.personal.contract.GetPassengerInfoContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/personal/MineCenterActivity")
public class MineCenterActivity extends RxBaseActivity implements View.OnClickListener,
        GetPassengerInfoContract.View {

    private TextView nicknameTv;
    private TextView orderListTv;
    private TextView walletTv;
    private TextView moreTv;
    private TextView messageNumTv;
    private TextView couponTv;

    private CircleImageView headImg;
    private LinearLayout messageLayout;
    private LinearLayout suggestLayout;

    private PassengerInfoPresenter presenter;
    private long passengerId;
    private ShareDialog shareDialog;
    /**
     * The last avatar URL handed to Glide, kept so repeated resumes do not reload an unchanged
     * picture.
     */
    private String avatarUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_mine_center;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // From Lollipop on, content is laid out under a transparent status bar; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView rightIv = toolbar.findViewById(R.id.icon_iv);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.center_back_white);
        rightIv.setOnClickListener(view -> finish());

        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        headImg = (CircleImageView) findViewById(R.id.my_head_iv);
        orderListTv = (TextView) findViewById(R.id.order_lilst_tv);
        walletTv = (TextView) findViewById(R.id.wallet_tv);
        messageNumTv = findViewById(R.id.message_number_tv);
        messageLayout = findViewById(R.id.my_message_ll);
        suggestLayout = findViewById(R.id.suggest_tv);
        moreTv = findViewById(R.id.more_tv);
        couponTv = findViewById(R.id.tv_coupon);

        orderListTv.setOnClickListener(this);
        walletTv.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);

        presenter = new PassengerInfoPresenter(this, this);
        // The passenger id is read once here and reused by every onResume request.
        passengerId = EmUtil.getPasId();

        //获取消息数目
        presenter.unreadMsgNum();
    }

    @Override
    public void onClick(View view) {
        // The checks are independent ifs; each view has its own id, so one branch runs per click.
        int viewId = view.getId();
        if (viewId == R.id.my_head_iv) {
            startActivity(new Intent(this, ThePersonalDataActivity.class));
        }
        if (viewId == R.id.order_lilst_tv) {
            startActivity(new Intent(this, MyOrderListActivity.class));
        }
        if (viewId == R.id.wallet_tv) {
            startActivity(new Intent(this, MyWalletActivity.class));
        }
        if (viewId == R.id.suggest_tv) {
            // Sharing needs both storage permissions; a refusal shows a toast and opens no dialog.
            PermissionHelper permissionHelper = new PermissionHelper(this);
            permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                //分享
                                shareDialog = new ShareDialog(MineCenterActivity.this);
                                shareDialog.showShare();
                            } else {
                                ToastUtil.showMessage(MineCenterActivity.this, "未能获得必要权限，分享失败");
                            }
                        }
                    });

        }
        if (viewId == R.id.more_tv) {
            startActivity(new Intent(this, SettingActivity.class));
        }
        if (viewId == R.id.my_message_ll) {
            startActivity(new Intent(this, MyNoticeMessageActivity.class));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        presenter.getPassengerInfo(passengerId);
        // The dialog's shared flag is cleared before reporting so later resumes do not submit the
        // same share again; the null check skips the case where the dialog was never opened.
        if (shareDialog != null && shareDialog.isShared()) {
            shareDialog.setShared(false);
            onShareSuccess();
        }
    }


    public void onShareSuccess() {
        // Reports a share as invite type 3, using the phone, driverId and name from preferences,
        // with empty strings and 0 as defaults when they are absent.
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .inviteSave(3, XApp.getMyPreferences().getString("passenger_phone", ""),
                        XApp.getMyPreferences().getLong("driverId", 0),
                        XApp.getMyPreferences().getString("passenger_name", ""))
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        rxManager.add(observable.subscribe(new ApiSubscriber<RecordResource>(this, false, false, reward -> {
            // A reward dialog appears only for a non-null result with a positive id; any other
            // result is ignored silently.
            if (reward != null && reward.id > 0) {
                RewardDialog rewardDialog = new RewardDialog(MineCenterActivity.this);
                rewardDialog.showReward(reward);
                rewardDialog.show();
            }
        })));

    }


    @Override
    public void showMsgNum(int num) {
        // A count of zero hides the badge; any other value is shown as plain text.
        if (num == 0) {
            messageNumTv.setVisibility(View.GONE);
        } else {
            messageNumTv.setVisibility(View.VISIBLE);
            messageNumTv.setText("" + num);
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void showPassengerInfo(PassengerInfoResult passengerInfoResult) {
        // Nothing changes when the presenter passes null.
        if (passengerInfoResult == null) return;

        String name = passengerInfoResult.name;
        // A null name shows a prompt to set a nickname; an empty name is shown as it is.
        if (name != null) {
            nicknameTv.setText(name);
        } else {
            nicknameTv.setText("快去设置昵称吧!");
        }

        // The full URL is the image host plus the avatar path. Glide runs only when this differs
        // from the last URL, e.g. the first call compares against null and always loads.
        if (!TextUtils.equals(avatarUrl, AppConstants.IMG_HOST + passengerInfoResult.avatar)) {
            avatarUrl = AppConstants.IMG_HOST + passengerInfoResult.avatar;
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.personal_avatar)
                    .transform(new GlideRoundTransform())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(avatarUrl);
            requestBuilder.apply(requestOptions);
            requestBuilder.into(headImg);
        }


        // The coupon entry is visible only when isInvitation is exactly 1.
        if (passengerInfoResult.isInvitation == 1) {
            couponTv.setVisibility(View.VISIBLE);
        } else {
            couponTv.setVisibility(View.GONE);
        }
    }
}
