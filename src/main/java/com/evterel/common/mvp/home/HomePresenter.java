/*
 * Loads the home screen data and runs the push connection and popup queue for a HomeView. Each
 * fetch method builds one request through RetrofitClient and, in most cases, unwraps it with
 * ResponseFunc. It runs the request on the io scheduler, delivers the result on the main thread,
 * and writes it to the view or to shared preferences; most subscriptions are added to the view's
 * RxManager. connectMqtt loads the broker settings, connects and starts checkTopic, whose polling
 * ends in reconnectMqtt and so in a fresh connectMqtt. Popups wait in dialogQueue and appear one
 * at a time; dismissCurrentDialog drops the shown one and opens the next.
 */
package com.evterel.common.mvp.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.evterel.common.CommonService;
import com.evterel.common.entity.AdvInfo;
import com.evterel.common.entity.HomeInfo;
import com.evterel.common.entity.NewToken;
import com.evterel.common.entity.NoticeNumberResult;
import com.evterel.common.entity.PayType;
import com.evterel.common.widget.HomeDialog;
import com.evterel.common.widget.RewardDialog;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.MqttConfig;
import com.evterel.component.entity.MqttResult;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.entity.RecordResource;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.push.MqttManager;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.widget.CommonDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HomePresenter {

    private Context                  context;
    private HomeView                 view;
    private Subscription             configSubscription;
    private Subscription             topicSubscription;
    /**
     * A value of -1 means not loaded yet; fetchSexState sends a request only while it holds -1.
     */
    private int                      sexState        = -1;
    /**
     * Set when connectMqtt starts and cleared only by reconnectMqtt, so repeated connectMqtt calls
     * do nothing until a reconnect.
     */
    private boolean                  connecting;
    private HomeDialog               homeDialog;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Popups that are waiting or showing; showNextDialog opens the first entry only while none of
     * them is showing.
     */
    private List<CommonDialog>       dialogQueue;

    /**
     * Limits the ad popup to one per presenter, even though fetchAdvInfo can run many times.
     */
    private boolean bannerDialogShown;

    private long dialogViewId;   //动态生成view的id
    private long shownDialogId;  //当前显示dialog的id

    /**
     * Set only on success, so a failed refreshToken2 leaves it false and the next call tries
     * again.
     */
    private boolean tokenRefreshed;

    public HomePresenter(Context context, HomeView view, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.view = view;
        this.dismissListener = dismissListener;
        this.dialogQueue = new ArrayList<>();
    }

    /**
     * Waits 30s, asks the server for the topics of this client's connection URL plus client id,
     * and treats a null or non-empty answer as an error. retryWhen then waits another 30s and
     * resubscribes through delaySubscription, so polls run about 60s apart until the list comes
     * back empty; at that point onNext reconnects MQTT. Failed requests are retried on the same
     * schedule.
     */
    private void checkTopic() {
        // Cancels any earlier poll so that only one runs at a time.
        if (topicSubscription != null) {
            topicSubscription.unsubscribe();
        }
        topicSubscription = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getCurrentTopic(AppConstants.MQTT_CONNECTION_URL + AppConstants.MQTT_CLIENT_ID)
                .delaySubscription(30L, TimeUnit.SECONDS)
                .map(new ResponseFunc<List<MqttResult>>(0))
                .doOnNext(new Action1<List<MqttResult>>() {
                    @Override
                    public void call(List<MqttResult> results) {
                        // keep polling while topics are still reported
                        if (results == null ||
                                !results.isEmpty()) {
                            throw new RuntimeException();
                        }
                    }
                })
                .retryWhen(observable -> observable.delay(30L, TimeUnit.SECONDS))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context, false, false, new HaveErrSubscriberListener<List<MqttResult>>() {
                    @Override
                    public void onNext(List<MqttResult> results) {
                        Log.e("HomePresenter", "checkTopic3");
                        if (results != null &&
                                results.isEmpty()) {
                            reconnectMqtt();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Log.e("HomePresenter", "onError" + code);
                    }
                }));
        view.getRxManager().add(topicSubscription);
    }

    /**
     * Returns while any queued dialog is showing, which keeps popups to one at a time. Otherwise
     * it records the first entry's id for dismissCurrentDialog and shows that entry; an empty
     * queue does nothing.
     */
    private void showNextDialog() {
        for (CommonDialog dialog : dialogQueue) {
            if (dialog.isShowing()) {
                return;
            }
        }
        if (dialogQueue.size() > 0) {
            shownDialogId = dialogQueue.get(0).getDialogId();
            dialogQueue.get(0).show();
        }
    }

    public void connectMqtt() {
        if (connecting) {
            return;
        }
        connecting = true;
        if (configSubscription != null) {
            configSubscription.unsubscribe();
        }
        configSubscription = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class).getConfig()
                .map(new ResponseFunc<MqttConfig>())
                .doOnNext(new Action1<MqttConfig>() {
                    @Override
                    public void call(MqttConfig result) {
                        // An empty connection URL or client id counts as an error. retryWhen then
                        // repeats the config request every 5s, including after network failures,
                        // until both values are present.
                        if (TextUtils.isEmpty(result.connectionsUrl) || TextUtils.isEmpty(result.clientId)) {
                            throw new RuntimeException();
                        }
                    }
                })
                .retryWhen(observable -> observable.delay(5L, TimeUnit.SECONDS))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<MqttConfig>() {
                    @Override
                    public void onNext(MqttConfig mqttConfig) {
                        // The settings go into static AppConstants fields before creatConnect and
                        // checkTopic run, since checkTopic builds its request from
                        // MQTT_CONNECTION_URL and MQTT_CLIENT_ID.
                        AppConstants.MQTT_USER_NAME = mqttConfig.userName;
                        AppConstants.MQTT_PASSWORD = mqttConfig.password;
                        AppConstants.MQTT_BROKER = mqttConfig.broker;
                        AppConstants.MQTT_PORT_HTTP = mqttConfig.portHttp;
                        AppConstants.MQTT_PORT_TCP = mqttConfig.portTcp;
                        AppConstants.MQTT_TOPIC = mqttConfig.topic;
                        String callTopic = mqttConfig.ackTopic;

                        AppConstants.MQTT_CONNECTION_URL = mqttConfig.connectionsUrl;
                        AppConstants.MQTT_CLIENT_ID = mqttConfig.clientId;

                        MqttManager.getInstance().creatConnect();
                        // Topic polling starts only after a connect, so each reconnect starts it
                        // again.
                        checkTopic();
                    }
                }));

        view.getRxManager().add(configSubscription);
    }

    public void fetchPayType() {
        Observable<PayType> payTypeObservable = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getPayType()
                .map(new ResponseFunc<PayType>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        view.getRxManager().add(payTypeObservable.subscribe(new ApiSubscriber<PayType>(context, false, false, new NoErrSubscriberListener<PayType>() {
            @Override
            public void onNext(PayType payType) {
                // Stores which payment methods are enabled as three boolean preferences.
                XApp.getEditor()
                        .putBoolean("SP_PAY_ZFB", payType.aliPay)
                        .putBoolean("SP_PAY_WX", payType.weChat)
                        .putBoolean("SP_PAY_BALANCE", payType.balance)
                        .apply();
            }
        })));
    }


    public void fetchSexState() {
        // After a successful fetch, sexState holds the server value, so later calls return here. A
        // server value of -1 leaves it unloaded, and the next call asks again.
        if (sexState != -1) {
            return;
        }
        RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getSexInfo()
                .map(new ResponseFunc<Integer>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<Integer>() {
                    @Override
                    public void onNext(Integer states) {
                        //0女，1男，-1未知
                        sexState = states;
                        view.setState(sexState);
                    }
                }));
    }


    public void fetchPassengerInfo() {
        view.getRxManager().add(
                RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                        .getPassengerInfo(EmUtil.getPasId())
                        .map(new ResponseFunc<PassengerInfoResult>())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<PassengerInfoResult>() {
                            @Override
                            public void onNext(PassengerInfoResult passengerInfoResult) {
                                // The profile is cached as JSON under userInfo before the view is
                                // updated.
                                XApp.getEditor().putString("userInfo", new Gson().toJson(passengerInfoResult)).apply();
                                view.setInfo(passengerInfoResult);
                            }
                        }))
        );
    }


    /**
     * Fetches the ads and feeds both the home banner and, once, the ad popup. The banner list goes
     * to the view on every success, which leaves change detection to setBannerList.
     */
    public void fetchAdvInfo() {
        Observable<List<AdvInfo>> homeInfoObservable = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getAdvInfo()
                .map(new ResponseFunc<List<AdvInfo>>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        view.getRxManager().add(homeInfoObservable.subscribe(new ApiSubscriber<List<AdvInfo>>(context, false, false, new NoErrSubscriberListener<List<AdvInfo>>() {
            @Override
            public void onNext(List<AdvInfo> advInfos) {

                List<AdvInfo> list = new ArrayList<>();
                List<AdvInfo> alertAdvList = new ArrayList<>();
                // A null or empty answer becomes a single placeholder banner with image
                // local_image and sort 1, and no popup is shown.
                if (advInfos == null || advInfos.size() == 0) {
                    AdvInfo advInfo = new AdvInfo();
                    advInfo.advertisementImg = "local_image";
                    advInfo.urlAddress = "";
                    advInfo.sort = 1;
                    list.add(advInfo);
                } else {
                    // Entries are split by displayPosition and each list is sorted by sort. For
                    // example, given (position 3, sort 2), (position 1, sort 1) and (position 2,
                    // sort 5), the banner gets sort 1 then 2 and the popup gets sort 2 then 5.
                    for (AdvInfo advInfo : advInfos) {
                        if (advInfo.displayPosition == 1 || advInfo.displayPosition == 3) {
                            list.add(advInfo);
                        }

                        if (advInfo.displayPosition == 2 || advInfo.displayPosition == 3) {
                            alertAdvList.add(advInfo);
                        }
                    }

                    Collections.sort(list);
                    Collections.sort(alertAdvList);
                }

                //弹框显示
                if (alertAdvList.size() > 0 && !bannerDialogShown) {
                    bannerDialogShown = true;
                    showBannerDialog(alertAdvList);
                }

                //首页显示
                view.setBannerList(list);
            }
        })));
    }

    public void fetchNewCoupons() {
        view.getRxManager().add(RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getNewCoupons()
                .map(new ResponseFunc<List<RecordResource>>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<List<RecordResource>>() {
                    @Override
                    public void onNext(List<RecordResource> resources) {
                        // Each new coupon gets its own reward popup in the queue; only the first
                        // is shown now, and the rest wait for dismissCurrentDialog.
                        for (RecordResource resource : resources) {
                            showRewardDialog(resource);
                        }
                    }
                })));
    }


    /**
     * On success the list is cached as JSON under homeList. On failure an empty list is cached and
     * delivered instead, so the view shows its empty state. Both paths call stopRefresh to end the
     * refresh indicator.
     */
    public void fetchHomeInfo() {

        Observable<List<HomeInfo>> homeInfoObservable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getHomeInfo()
                .map(new ResponseFunc<List<HomeInfo>>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        view.getRxManager().add(homeInfoObservable.subscribe(new ApiSubscriber<List<HomeInfo>>(context, false, false, new HaveErrSubscriberListener<List<HomeInfo>>() {
            @Override
            public void onNext(List<HomeInfo> homeInfos) {
                XApp.getEditor().putString("homeList", new Gson().toJson(homeInfos)).apply();
                view.stopRefresh();
                view.setHomeInfo(homeInfos);
            }

            @Override
            public void onError(int e) {
                XApp.getEditor().putString("homeList", new Gson().toJson(new ArrayList<>())).apply();
                view.setHomeInfo(new ArrayList<>());
                view.stopRefresh();
            }
        })));
    }

    public void refreshToken2() {
        if (tokenRefreshed) {
            return;
        }

        // Sends the stored sp_token, or an empty string if none is saved, together with the
        // company id, and overwrites the stored token with the new one.
        view.getRxManager().add(RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .refreshToken(XApp.getMyPreferences().getString("sp_token", ""), EmUtil.getCompanyId())
                .map(new ResponseFunc<NewToken>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NewToken>(context, false, false, new NoErrSubscriberListener<NewToken>() {
                    @Override
                    public void onNext(NewToken token) {
                        XApp.getEditor()
                                .putString("sp_token", token.token)
                                .apply();
                        tokenRefreshed = true;
                    }
                }))

        );
    }

    /**
     * Removes every queued dialog whose id equals the shown one, using the iterator so the list
     * can be changed while it is walked, then shows the next. An empty queue does nothing.
     */
    public void dismissCurrentDialog() {
        if (dialogQueue.size() > 0) {
            Iterator<CommonDialog> iterator = dialogQueue.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDialogId() == shownDialogId) {
                    iterator.remove();
                }
            }
            showNextDialog();
        }
    }


    /**
     * Drops both subscriptions and the MQTT client, then clears connecting before calling
     * connectMqtt so its guard lets the new attempt through.
     */
    public void reconnectMqtt() {
        if (configSubscription != null) {
            configSubscription.unsubscribe();
        }
        if (topicSubscription != null) {
            topicSubscription.unsubscribe();
        }
        MqttManager.release();
        connecting = false;
        connectMqtt();
    }

    public void fetchUnreadMsgNum() {
        Observable<NoticeNumberResult> unreadObservable = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .unreadMsgNum()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // There is no ResponseFunc here; the count is read straight from the data field of the raw
        // result.
        view.getRxManager().add(unreadObservable.subscribe(new ApiSubscriber<NoticeNumberResult>(context, false, true, new NoErrSubscriberListener<NoticeNumberResult>() {
            @Override
            public void onNext(NoticeNumberResult noticeNumberResult) {
                int num = noticeNumberResult.data;
                view.showMsgNum(num);
            }
        })));
    }


    public void fetchFeedbackCount() {
        view.getRxManager().add(RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getFeedbackCount(EmUtil.getPasId())
                .map(new ResponseFunc<Integer>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context, false, false, new NoErrSubscriberListener<Integer>() {
                    @Override
                    public void onNext(Integer num) {
                        view.showFeedBack(num);
                    }
                })));
    }

    /**
     * Returns the most recent ad popup, or null if none has been created.
     */
    public HomeDialog getHomeDialog() {
        return homeDialog;
    }


    private void showBannerDialog(List<AdvInfo> images) {
        // The id is generated once and reused, so every ad popup from this presenter carries the
        // same id.
        if (dialogViewId == 0)
            dialogViewId = ViewCompat.generateViewId();

        homeDialog = new HomeDialog(context);
        homeDialog.setAdvInfos(images);
        homeDialog.setDialogId(dialogViewId);
        homeDialog.setCanceledOnTouchOutside(false);
        // All popups share the listener given to the constructor.
        homeDialog.setOnDismissListener(dismissListener);
        dialogQueue.add(homeDialog);
        showNextDialog();
    }

    /**
     * 展示红包弹框
     */
    public void showRewardDialog(RecordResource resource) {
        if (resource != null) {
            // An id of 0 is replaced with a generated view id and written back into the resource,
            // so dismissCurrentDialog can tell this popup apart.
            if (resource.id == 0) {
                resource.id = ViewCompat.generateViewId();
            }

            RewardDialog rewardDialog = new RewardDialog(context);
            rewardDialog.showReward(resource);
            rewardDialog.setOnDismissListener(dismissListener);
            rewardDialog.setDialogId(resource.id);
            dialogQueue.add(rewardDialog);
            showNextDialog();
        }
    }

    /**
     * Counts the queued popups, including the one showing.
     */
    public int getDialogCount() {
        return dialogQueue.size();
    }
}
