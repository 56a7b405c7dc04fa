/*
 * Abstract home screen base that wires up the toolbar, the navigation drawer, a repeating banner
 * timer and the HomePresenter's view callbacks. initViews registers with EventBus, creates the
 * presenter (passing this activity three times) and binds the drawer views. onResume asks the
 * presenter to refresh home, advert and passenger data, and the presenter reports back through
 * setInfo, setState, showFeedBack and showMsgNum. Dialog dismissals pass through onDismiss to the
 * abstract onDialogDismiss together with the presenter's remaining dialog count. lunBo starts a
 * 3-second timer that calls refreshData and pages the home dialog on the UI thread, and
 * cancelTimer stops it.
 */
package com.evterel.common.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.AdvPagerAdapter;
import com.evterel.common.mvp.home.HomePresenter;
import com.evterel.common.mvp.home.HomeView;
import com.evterel.common.utils.JumpUtil;
import com.evterel.common.widget.RewardDialog;
import com.evterel.common.widget.ShareDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.MqttReconnectEvent;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.permission.PermissionHelper;
import com.evterel.component.push.MqttManager;
import com.evterel.component.push.OrderChangeObserver;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideRoundTransform;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CommonDialog;
import com.evterel.component.widget.CusToolbar;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseHomeActivity extends RxBaseActivity
        implements DialogInterface.OnDismissListener, HomeView, OrderChangeObserver, LocObserver, View.OnClickListener {

    protected CusToolbar toolbar;
    protected Timer timer;
    protected TimerTask timerTask;

    /**
     * Time of the last back press that only showed the exit toast; finishActivity measures the
     * two-second window from it.
     */
    private long lastBackPressTime;

    protected HomePresenter homePresenter;
    /**
     * Last state value the presenter passed to setState.
     */
    protected int state;

    protected DrawerLayout drawer;
    protected ImageView avatarIv, feedBackIv;
    protected TextView nameTv, phoneTv, orderListTv, walletTv, informationTv, moreTv, inviteTv;
    protected TextView informationCountTv, couponTv;
    private TextView popularizeTv, popularizeStatusTv;
    protected LinearLayout feedBackLayout;
    private LinearLayout popularizeLayout;
    /**
     * Full URL of the avatar most recently loaded; setInfo compares against it to avoid reloading
     * the same image.
     */
    protected String avatarUrl;

    /**
     * Kept as a field so onResume can tell, after the user returns from sharing, whether a share
     * finished.
     */
    protected ShareDialog shareDialog;

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    /**
     * 初始化ToolBar
     */
    @Override
    public void initToolBar() {
        toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setTitle("");
        ((TextView) toolbar.findViewById(R.id.title)).setTextSize(14);
        ((TextView) toolbar.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(this, R.color.colorBlackLight));
        toolbar.showExpandIcon();
        // Logged-out users are sent to login instead of opening the drawer.
        toolbar.setLeftIcon(R.mipmap.ic_user_center, view -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(this);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });

        toolbar.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpToRegionSelect(BaseHomeActivity.this);
            }
        });

        // The camera permission is requested only for logged-in users, and ScanActivity opens only
        // if it is granted.
        toolbar.setRightIcon(R.mipmap.ic_user_scan, v -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(this);
            } else {
                new PermissionHelper(this)
                        .request(new String[]{Manifest.permission.CAMERA})
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent(this, ScanActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showMessage(this, "请打开相机权限");
                            }
                        });
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // homePresenter must exist before onResume, onNewIntent, onDismiss or the MQTT event
        // handler run, since they all call it without a null check.
        homePresenter = new HomePresenter(this, this, this);

        setDrawer();

        if (EmUtil.getIsLogin()) {
            homePresenter.fetchPayType();

            // Shows any reward record that came with the launching intent.
            homePresenter.showRewardDialog((RecordResource) getIntent().getSerializableExtra("recordResource"));
        }
    }

    public void lunBo() {
        // Stops any running timer first, so repeated calls never leave two timers paging at once.
        cancelTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view work is posted to
                // the UI thread.
                runOnUiThread(() -> {
                    refreshData();

                    // Pages the home dialog's pager only while the presenter holds a dialog.
                    if (homePresenter.getHomeDialog() != null && homePresenter.getHomeDialog() != null) {
                        scrollPager(homePresenter.getHomeDialog().getViewPager(), homePresenter.getHomeDialog().getAdapter());
                    }
                });
            }
        };
        // First tick after 3000 ms, then one every 3000 ms.
        timer.schedule(timerTask, 3000, 3000);
    }

    protected void scrollPager(ViewPager viewPager, AdvPagerAdapter adapter) {
        // Moves forward one page and wraps to the first after the last; with 3 pages, 0→1 and 1→2
        // are animated and 2→0 jumps. With 0 or 1 pages nothing moves.
        int cur = viewPager.getCurrentItem();
        if (adapter.getCount() > 1) {
            int next = 0;
            if (cur < adapter.getCount() - 1) {
                next = cur + 1;
            }
            // The wrap back to page 0 skips animation so the pager does not visibly scroll back
            // across every page.
            if (next != 0)
                viewPager.setCurrentItem(next, true);
            else
                viewPager.setCurrentItem(next, false);
        }
    }

    /**
     * Null until setBannerViews is called; while null, refreshData pages nothing.
     */
    private ViewPager bannerPager;
    private AdvPagerAdapter bannerAdapter;

    /** Subclasses with a banner hand it over here, so that refreshData pages it. */
    protected void setBannerViews(ViewPager pager, AdvPagerAdapter adapter) {
        bannerPager = pager;
        bannerAdapter = adapter;
    }

    protected void bindBanner() {
    }

    /**
     * 每次轮播时调用
     */
    protected void refreshData() {
        // Runs on the UI thread on each timer tick.
        if (bannerPager != null) scrollPager(bannerPager, bannerAdapter);
    }

    public void cancelTimer() {
        // Cancels and nulls both objects so the next lunBo starts fresh; does nothing when no
        // timer runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * activity 不可侧滑
     */
    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each drawer entry opens an ARouter path chosen by view id; only the invite entry needs
        // storage permissions first and opens the share dialog only if they are granted.
        if (v.getId() == R.id.drawerIv) {
            ARouter.getInstance().build("/personal/ThePersonalDataActivity").navigation();
        } else if (v.getId() == R.id.drawerTvOrderList) {
            ARouter.getInstance().build("/personal/MyOrderListActivity").navigation();

            //我的钱包
        } else if (v.getId() == R.id.drawerTvWallet) {
            ARouter.getInstance().build("/personal/MyWalletActivity").navigation();

            //意见反馈
        } else if (v.getId() == R.id.drawerLlFeedBack) {
            ARouter.getInstance().build("/personal/FeedBackListActivity").navigation();

            //我的消息
        } else if (v.getId() == R.id.drawerTvInformation) {
            ARouter.getInstance().build("/personal/MyNoticeMessageActivity").navigation();

            //邀请有奖
        } else if (v.getId() == R.id.drawerTvInvite) {
            new PermissionHelper(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                shareDialog = new ShareDialog(BaseHomeActivity.this);
                                shareDialog.showShare();
                            } else {
                                ToastUtil.showMessage(BaseHomeActivity.this, "未能获得必要权限，分享失败");
                            }
                        }
                    });

            //更多设置
        } else if (v.getId() == R.id.drawerTvMore) {
            ARouter.getInstance().build("/personal/SettingActivity").navigation();

        } else if (v.getId() == R.id.drawerTvPopularize) {
            ARouter.getInstance().build("/personal/PopularizeActivity").navigation();
        }
    }

    public void finishActivity() {
        // Exit needs two presses within 2 s: a press at t=0 shows the toast and records 0, a press
        // at t=1500 ms leaves, and a press at t=2500 ms shows the toast again and restarts the
        // window. Because the field starts at 0, the first press always shows the toast.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2 * 1000) {
            super.onBackPressed();
        } else {
            ToastUtil.showMessage(this, "再次点击退出APP");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases MQTT and unregisters EventBus, matching the register in initViews.
        MqttManager.release();
        EventBus.getDefault().unregister(this);
        // Relies on setDrawer having run, since drawer is set only there.
        drawer.removeDrawerListener(drawerListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only CommonDialog dismissals pop the presenter's current dialog; any dismissal still
        // reports the current count to the subclass.
        if (dialog instanceof CommonDialog) {
            homePresenter.dismissCurrentDialog();
        }

        onDialogDismiss(getDialogListSize());
    }

    public int getDialogListSize() {
        return homePresenter.getDialogCount();
    }

    /**
     * 抽象方法 对话框消失之后的回调
     */
    public abstract void onDialogDismiss(int count);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, otherwise getIntent would still return the old intent and
        // show its stale reward record.
        setIntent(intent);
        homePresenter.showRewardDialog((RecordResource) getIntent().getSerializableExtra("recordResource"));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectEvent(MqttReconnectEvent event) {
        // Delivered on the main thread; asks the presenter to reconnect MQTT.
        homePresenter.reconnectMqtt();
    }

    /**
     * The drawer stays locked closed except while open, so a swipe cannot open it and only the
     * toolbar's openDrawer call does.
     */
    DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Making the open panel clickable consumes its touches so they do not fall through to
            // the home content beneath.
            drawerView.setClickable(true);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Home, advert and sex state are fetched on every resume, logged in or not, so they
        // refresh after returning from other screens.
        homePresenter.fetchHomeInfo();
        homePresenter.fetchAdvInfo();
        homePresenter.fetchSexState();

        // Passenger-specific requests, MQTT connection and the token refresh run only for
        // logged-in users.
        if (EmUtil.getIsLogin()) {
            homePresenter.fetchNewCoupons();
            homePresenter.connectMqtt();
            homePresenter.refreshToken2();

            homePresenter.fetchPassengerInfo();
            homePresenter.fetchUnreadMsgNum();
            homePresenter.fetchFeedbackCount();
        }

        if (shareDialog != null && shareDialog.isShared()) {
            // The flag is cleared before the reward request, so each completed share triggers
            // onShareSuccess only once.
            shareDialog.setShared(false);
            onShareSuccess();
        }
    }

    public void onShareSuccess() {
        // Sends the invite record with the stored passenger phone, driverId and name, falling back
        // to "" and 0 when a preference is missing; the request runs on the IO scheduler and the
        // result arrives on the main thread.
        Observable<RecordResource> observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, CommonService.class)
                .inviteSave(3, XApp.getMyPreferences().getString("passenger_phone", ""),
                        XApp.getMyPreferences().getLong("driverId", 0),
                        XApp.getMyPreferences().getString("passenger_name", ""))
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        // The subscription goes into rxManager rather than being left unmanaged.
        rxManager.add(observable.subscribe(new ApiSubscriber<RecordResource>(this,
                false, false, rewardResource -> {
            // A reward dialog appears only for a non-null response with a positive id.
            if (rewardResource != null && rewardResource.id > 0) {
                RewardDialog rewardDialog = new RewardDialog(this);
                rewardDialog.showReward(rewardResource);
                rewardDialog.show();
            }
        })));
    }

    public void setDrawer() {
        // Must run before setInfo, showFeedBack or showMsgNum, which use the views bound here.
        drawer = findViewById(R.id.home_drawer);
        drawer.addDrawerListener(drawerListener);
        // Starts locked closed; drawerListener unlocks it only while the drawer is open.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        avatarIv = findViewById(R.id.drawerIv);
        avatarIv.setOnClickListener(this);

        nameTv = findViewById(R.id.drawerTvName);
        phoneTv = findViewById(R.id.drawerTvPhone);

        orderListTv = findViewById(R.id.drawerTvOrderList);
        orderListTv.setOnClickListener(this);

        walletTv = findViewById(R.id.drawerTvWallet);
        walletTv.setOnClickListener(this);

        feedBackLayout = findViewById(R.id.drawerLlFeedBack);
        feedBackLayout.setOnClickListener(this);

        feedBackIv = findViewById(R.id.drawerIvFeedBack);

        informationTv = findViewById(R.id.drawerTvInformation);
        informationTv.setOnClickListener(this);

        inviteTv = findViewById(R.id.drawerTvInvite);
        inviteTv.setOnClickListener(this);

        popularizeTv = findViewById(R.id.drawerTvPopularize);
        popularizeTv.setOnClickListener(this);
        popularizeLayout = findViewById(R.id.drawerLlPopularize);
        popularizeStatusTv = findViewById(R.id.drawerTvPopularizeStatus);

        moreTv = findViewById(R.id.drawerTvMore);
        moreTv.setOnClickListener(this);

        couponTv = findViewById(R.id.drawerTvCoupon);
        informationCountTv = findViewById(R.id.drawerTvInformationCount);
    }

    @Override
    public void setInfo(PassengerInfoResult passengerInfoResult) {
        String pName = passengerInfoResult.name;
        if (pName != null) {
            nameTv.setText(pName);
        } else {
            nameTv.setText("快去设置昵称吧!");
        }


        // The full URL is IMAGE_URL plus the avatar path, and Glide reloads only when it differs
        // from the last one; the load center-crops, rounds and caches on disk.
        if (!TextUtils.equals(avatarUrl, AppConstants.IMAGE_URL + passengerInfoResult.avatar)) {
            avatarUrl = AppConstants.IMAGE_URL + passengerInfoResult.avatar;
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .transform(new GlideRoundTransform())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            com.bumptech.glide.RequestBuilder<Drawable> rg = com.bumptech.glide.Glide.with(this).load(avatarUrl);
            rg.apply(options);
            rg.into(avatarIv);
        }

        String phone = passengerInfoResult.phone;
        // Masks the middle of the phone number by keeping the first 3 characters and everything
        // from index 7, so "13812345678" becomes "138****5678"; a phone shorter than 7 characters
        // throws StringIndexOutOfBoundsException.
        phoneTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));

        // Shown only when isInvitation is exactly 1; the promote layout below likewise needs
        // isOpenPromote equal to 1.
        couponTv.setVisibility(passengerInfoResult.isInvitation == 1 ? View.VISIBLE : View.GONE);

        popularizeLayout.setVisibility(passengerInfoResult.isOpenPromote == 1 ? View.VISIBLE : View.GONE);

        /*
        * promoteApplyStatus 推广员申请状态
        * 定义：0-未申请,1-待审核，2-已驳回，3-已通过,4-已停权
        * */
        if (passengerInfoResult.promoteApplyStatus == 0) {
            popularizeStatusTv.setText("未申请");
            popularizeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.colorDesc));
        } else if (passengerInfoResult.promoteApplyStatus == 1) {
            popularizeStatusTv.setText("审核中");
            popularizeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.colorYellow));
        } else if (passengerInfoResult.promoteApplyStatus == 3) {
            popularizeStatusTv.setText("已通过");
            popularizeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        } else if (passengerInfoResult.promoteApplyStatus == 2) {
            popularizeStatusTv.setText("已驳回");
            popularizeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
        } else if (passengerInfoResult.promoteApplyStatus == 4) {
            popularizeStatusTv.setText("已停权");
            popularizeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.colorDesc));
        } else {
            // Unknown status values clear the text but keep whatever color an earlier call set.
            popularizeStatusTv.setText("");
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;
        Log.e("HomePresenter", "setState " + state);
    }

    @Override
    public void showFeedBack(int count) {
        // The feedback indicator shows only for a positive count.
        feedBackIv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMsgNum(int count) {
        // A count of 0 hides the badge; any other value, negative included, is shown as text, so 5
        // displays "5".
        if (count == 0) {
            informationCountTv.setVisibility(View.GONE);
        } else {
            informationCountTv.setVisibility(View.VISIBLE);
            informationCountTv.setText(count + "");
        }
    }
}
