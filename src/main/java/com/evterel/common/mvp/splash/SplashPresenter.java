/*
 * Drives the splash sequence once the view's checks pass. An update check leads to startLoc, which
 * requests company info from the cached location and starts the location service, whose fixes also
 * reach loadCompany through the view. The company result is enriched with location fields and
 * given the fetched mode type. It is then saved as JSON and the next activity is launched. The
 * subscription field allows only one request chain at a time.
 */
package com.evterel.common.mvp.splash;

import android.content.Context;
import android.content.Intent;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.CompanyInfo;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ErrorCode;
import com.evterel.component.update.UpdateHelper;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SplashPresenter implements SplashContract.Presenter {

    private SplashContract.View view;

    private SplashContract.Model model;

    private Context context;

    private CompanyInfo companyInfo;
    private Subscription subscription;

    public SplashPresenter(Context context, SplashContract.View view) {
        this.view = view;
        this.context = context;
        this.model = new SplashModel(context);
    }

    @Override
    public void checkUpdate() {
        // Constructing UpdateHelper starts the check; onNext and onNoVersion both continue to
        // startLoc, so startup proceeds either way.
        new UpdateHelper(context, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                startLoc();
            }

            @Override
            public void onNoVersion() {
                startLoc();
            }
        });
    }

    @Override
    public void loadCompany(final double lat, final double lng, final String adCode, final String cityCode) {
        Log.e("SplashPresenter", "loadCompany " + adCode + "   " + cityCode);

        // A non-null subscription means a chain is running or has already succeeded, so later
        // fixes are dropped; only an error other than the unopened-business code clears it and
        // allows a retry.
        if (subscription != null) {
            return;
        }

        // doOnNext copies the request arguments and the last location's city and district onto the
        // result and keeps it in a field. The field is needed because flatMap replaces the emitted
        // item with the mode type, and onNext needs the company object back.
        subscription = model.loadCompanyInfo(lat, lng, adCode, cityCode).doOnNext(new Action1<CompanyInfo>() {
            @Override
            public void call(CompanyInfo companyInfo) {
                companyInfo.lat = lat;
                companyInfo.lon = lng;
                companyInfo.adCode = adCode;
                companyInfo.cityCode = cityCode;
                companyInfo.city = EmUtil.getLastLoc().city;
                companyInfo.area = EmUtil.getLastLoc().district;

                Log.e("SplashPresenter", "call " + companyInfo.cityCode + "   " + companyInfo.adCode);
                SplashPresenter.this.companyInfo = companyInfo;
            }
        }).flatMap(new Func1<CompanyInfo, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(CompanyInfo companyInfo) {
                return model.loadModeType();
            }
        }).subscribe(new ApiSubscriber<>(context, false, false, new HaveErrSubscriberListener<Integer>() {
            @Override
            public void onNext(Integer integer) {
                companyInfo.modeType = integer;
                enterMain(companyInfo);
            }

            @Override
            public void onError(int code) {
                // The unopened-business error still enters the main screen, with a default
                // company; any other error unsubscribes and nulls the field so the next
                // loadCompany call starts a fresh request.
                if (code == ErrorCode.UNOPENED_BUSINESS_ERR.getCode()) {
                    enterMain(null);
                } else {
                    if (SplashPresenter.this.subscription != null && !SplashPresenter.this.subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    SplashPresenter.this.subscription = null;
                }
            }
        }));
        view.getRxManager().add(subscription);
    }

    @Override
    public void startLoc() {
        EmLoc emLoc = EmUtil.getLastLoc();
        // The cached location is used at once unless its poiName equals "未知". The location service
        // starts in both cases, so a live fix can still arrive through the view's receiveLoc.
        if (!emLoc.poiName.equals("未知")) {
            loadCompany(emLoc.latitude, emLoc.longitude, emLoc.adCode, emLoc.cityCode);
        }
        XApp.getInstance().startLocService();
    }

    private void enterMain(CompanyInfo companyInfo) {
        if (companyInfo == null) {//等于null说明业务未开通 走默认城市
            companyInfo = EmUtil.getDefaultCompany();
        }
        // The company, or the default one, is serialized with Gson into SP_COMPANY_INFO before the
        // jump; JumpUtil chooses the target activity class.
        XApp.getEditor().putString("SP_COMPANY_INFO", new Gson().toJson(companyInfo)).apply();

        context.startActivity(new Intent(context, JumpUtil.getJumpClass()));
        view.actFinish();
    }
}
