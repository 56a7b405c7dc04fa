/*
 * Runs the splash screen's startup gate. A non-cancelable consent dialog must be accepted first,
 * and acceptance is remembered in the SP_YINSI_AGREED preference. The phone-state and location
 * permissions are then checked or requested, environment checks run, and only after that does the
 * presenter check for updates. Declining consent leads through two hint dialogs, each of which
 * either reopens the consent dialog or moves closer to finishing the activity. While started, the
 * activity observes LocReceiver and forwards each fix to the presenter, which loads company data
 * and leaves through actFinish.
 */
package com.evterel.common.mvp.splash;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.cat.Cat;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.loc.LocObserver;
import com.evterel.component.loc.LocReceiver;
import com.evterel.component.permission.PermissionHelper;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.RootUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.utils.emulator.EmulatorCheckUtil;
import com.evterel.component.widget.MsgDialog;
import com.evterel.component.widget.NoUnderLineSpan;

import rx.functions.Action1;

public class SplashActivity extends RxBaseActivity implements SplashContract.View, LocObserver {
    SplashContract.Presenter presenter;
    PermissionHelper permissionHelper;

    /**
     * The three dialogs are kept as fields so button handlers can dismiss them, and so the hint
     * dialogs can re-show the same consent dialog instance with its listeners intact.
     */
    AlertDialog privacyDialog;
    AlertDialog onceHintDialog;
    AlertDialog twiceHintDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        permissionHelper = new PermissionHelper(this);
        presenter = new SplashPresenter(this, this);

        // The rest of the startup chain hangs off this call: initData runs only after consent,
        // either at once when agreement was stored earlier or later from the agree button.
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // Defaults to false, so a fresh install or cleared preferences always shows the consent
        // dialog.
        boolean yinsi_agreed = XApp.getMyPreferences().getBoolean("SP_YINSI_AGREED", false);
        if (!yinsi_agreed) {
            View view = LayoutInflater.from(this).inflate(R.layout.yinsi_dialog, null, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);

            NoUnderLineSpan noUnderLineSpan1 = new NoUnderLineSpan(this, "passengerLogin", R.string.passengerLogin);
            NoUnderLineSpan noUnderLineSpan2 = new NoUnderLineSpan(this, "privacyPolicy", R.string.passengerPrivacyPolicy);

            SpannableString spannableString = new SpannableString("亲，感谢您的使用！\n\n我们非常重视您的个人信息和隐私保护。为了可以更好地保障您的个人权益，在您使用我们的产品前，请您认真仔细的阅读" +
                    "\u300A用户协议\u300B" +
                    "和" +
                    "\u300A隐私权政策\u300B" +
                    "的全部内容，同意并接受全部条款后开始使用我们的产品，以及享受我们提供的服务。");
            // Both spans use fixed character ranges into the literal above, so any edit before or
            // inside them changes which characters become links; the ranges must be recounted
            // along with the text.
            spannableString.setSpan(noUnderLineSpan1, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(noUnderLineSpan2, 72, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            // LinkMovementMethod is what makes the clickable spans react to taps; without it the
            // spans only change how the text looks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            Button agree_yinsi = (Button) view.findViewById(R.id.agree_yinsi);
            Button dis_agree_yinsi = (Button) view.findViewById(R.id.dis_agree_yinsi);
            agree_yinsi.setOnClickListener((v)->{
                // The flag is written before initData, so the consent dialog is skipped on later
                // launches even if this launch ends early.
                XApp.getEditor().putBoolean("SP_YINSI_AGREED", true).apply();
                privacyDialog.dismiss();
                initData();
            });

            dis_agree_yinsi.setOnClickListener((v)->{
                privacyDialog.dismiss();
                showOnceHintDialog();
            });

            // The dialog is built after the listeners are attached; the lambdas read the
            // privacyDialog field only when clicked, by which point it is assigned.
            privacyDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .create();
            privacyDialog.setCanceledOnTouchOutside(false);
            // Non-cancelable, so neither the back key nor a touch outside can skip the choice;
            // only the two buttons close it.
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        } else {
            initData();
        }

    }

    /**
     * First refusal step: one button goes on to the second hint, the other reopens the consent
     * dialog. Each call inflates a new dialog and replaces the field.
     */
    private void showOnceHintDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.once_hint_dialog, null, false);
        Button once_dis_agree = (Button)view.findViewById(R.id.once_dis_agree);
        Button once_show_yinsi = (Button)view.findViewById(R.id.once_show_yinsi);
        once_dis_agree.setOnClickListener((v)->{
            onceHintDialog.dismiss();
            showTwiceHintDialog();
        });
        once_show_yinsi.setOnClickListener((v)->{
            onceHintDialog.dismiss();
            privacyDialog.show();
        });

        onceHintDialog = new AlertDialog.Builder(this).setView(view).create();
        onceHintDialog.setCanceledOnTouchOutside(false);
        onceHintDialog.setCancelable(false);
        onceHintDialog.show();
    }

    /**
     * Final refusal step: refusing again finishes the activity without storing anything, so the
     * consent dialog returns on the next launch.
     */
    private void showTwiceHintDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.twice_hint_dialog, null, false);
        Button twice_dis_agree = (Button)view.findViewById(R.id.twice_dis_agree);
        Button twice_show_yinsi = (Button)view.findViewById(R.id.twice_show_yinsi);

        twice_dis_agree.setOnClickListener((v)->{
            twiceHintDialog.dismiss();
            finish();
        });
        twice_show_yinsi.setOnClickListener((v)->{
            twiceHintDialog.dismiss();
            privacyDialog.show();
        });

        twiceHintDialog = new AlertDialog.Builder(this).setView(view).create();
        twiceHintDialog.setCanceledOnTouchOutside(false);
        twiceHintDialog.setCancelable(false);
        twiceHintDialog.show();
    }

    private void initData() {
        // The value is 0 only when all three permissions are granted; for example, fine location
        // granted but READ_PHONE_STATE denied gives 1, and the explanation dialog is shown first.
        int haveReadStatePermission = permissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE)
                && permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && permissionHelper.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                ? 0 : 1;

        if (haveReadStatePermission != 0) {
            MsgDialog.Builder builder = new MsgDialog.Builder(this);
            builder.setTitle("权限说明");
            builder.setMessage("app将获取以下权限:" +
                    "\n\t1.位置权限：获取实时位置快速为您服务" +
                    "\n\t2.获取手机状态权限：保障账户安全");
            // The explanation dialog cannot be cancelled, so its single button is the only way on,
            // and it triggers the runtime request.
            builder.setPositiveButton("好", this::checkPermission);
            builder.create().cancelable(false).showDialog();
        } else {
            checkEnvironment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is registered only between onStart and onStop, so fixes delivered while the
        // activity is stopped are not forwarded.
        LocReceiver.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocReceiver.getInstance().deleteObserver(this);
    }

    @Override
    public void receiveLoc(EmLoc emLoc) {//定位返回
        // This may run for every fix; the presenter ignores repeats while a company request is
        // pending or after one has succeeded.
        presenter.loadCompany(emLoc.latitude, emLoc.longitude, emLoc.adCode, emLoc.cityCode);
    }

    @Override
    public void checkPermission() {
        // The three permissions are requested together; a true result leads to the environment
        // checks, while any other result shows a toast and finishes the activity.
        permissionHelper
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE).
                subscribe((Action1<Boolean>) granted -> {
                    if (granted) {
                        checkEnvironment();
                    } else {
                        ToastUtil.showMessage(this, "未能获得必要权限，即将退出");
                        finish();
                    }
                });
    }

    /**
     * 非法应用
     */
    private boolean checkIllegalApp() {
        // When check() fails, a non-cancelable dialog whose only button finishes the activity is
        // shown, and true is returned so checkEnvironment stops there.
        Cat cat = new Cat(SplashActivity.this);
        if (!cat.check()) {
            Dialog dialog = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle("提示").setMessage("非法应用")
                    .setPositiveButton(R.string.ok, (dialog1, which) -> finish())
                    .create();
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * root机或xpose
     */
    private boolean checkRootOrXposed() {
        // Either condition shows a warning. Its negative button finishes every activity in
        // ActivityStack, and its positive button continues to presenter.checkUpdate. Returning
        // true hands the rest of the flow to that dialog.
        boolean haveXposed = RootUtil.isXposedExists();
        boolean isRoot = RootUtil.isRoot();
        if (isRoot || haveXposed) {
            Dialog dialog = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle("提示").setMessage("检测到您的手机已取得root权限或安装了xposed\n可能会存在账户安全问题,是否继续？")
                    .setNegativeButton("退出应用", (dialog1, which) -> ActivityStack.getInstance().finishAll())
                    .setPositiveButton("我知道了", (dialog12, which) -> {
                        dialog12.dismiss();
                        presenter.checkUpdate();
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 模拟器
     */
    private boolean checkEmulator() {
        // This follows the same pattern as the root check; because checkEnvironment stops at the
        // first true, an emulator warning means the root and Xposed check never runs on this
        // launch.
        boolean isEmulator = EmulatorCheckUtil.getSingleInstance().isEmulator(SplashActivity.this);
        if (isEmulator) {
            Dialog dialog = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle("提示").setMessage("检测到当前运行环境可能为模拟器\n可能会存在账户安全问题,是否继续？")
                    .setNegativeButton("退出应用", (dialog1, which) -> ActivityStack.getInstance().finishAll())
                    .setPositiveButton("我知道了", (dialog12, which) -> {
                        dialog12.dismiss();
                        presenter.checkUpdate();
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
            return true;
        }
        return false;
    }

    private void checkEnvironment() {
        // Order matters: each check that returns true takes over the flow through its own dialog,
        // so checkUpdate is called here only when all three pass, and from a dialog button
        // otherwise.
        if (checkIllegalApp()) {
            return;
        }

        if (checkEmulator()) {
            return;
        }

        if (checkRootOrXposed()) {
            return;
        }
        presenter.checkUpdate();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public RxManager getRxManager() {
        // Hands the base class's rxManager to the presenter, which adds its network subscription
        // to it.
        return rxManager;
    }

    @Override
    public void actFinish() {
        // Called by the presenter right after it starts the next activity, so the splash screen is
        // removed from the back stack.
        finish();
    }
}
