/*
 * Shows and edits the signed-in passenger's profile: name, emergency contact, gender and avatar.
 * On each resume it asks the presenter for the passenger's info, and showPassengerInfo fills the
 * views and keeps the version number that the name, contact, gender and avatar edits send back.
 * While that version is still 0, those edit entries request the info again, show a toast and close
 * the screen. Gender and avatar choices come from two bottom popups that dim the window while
 * shown, share the popupWindow field and send their clicks to this activity's onClick. A shot or
 * picked photo is previewed, uploaded as multipart with the token fetched in initViews, then bound
 * to the passenger, after which the info is reloaded.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.CommonService;
import com.evterel.common.entity.Pic;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult2;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonPopupWindow;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideRoundTransform;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CircleImageView;
import com.evterel.personal.R;
import com.evterel.personal.model.AvatarRepository;
import com.evterel.personal.presenter.UploadPassengerInfoPresenter;
import com.evterel.personal.contract.UploadPassengerInfoContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * Registered under this path so other modules can open the screen by route instead of by class
 * reference.
 */
@Route(path = "/personal/ThePersonalDataActivity")
public class ThePersonalDataActivity extends RxBaseActivity implements View.OnClickListener,
        UploadPassengerInfoContract.View {

    /**
     * Rows of the two popups; each is assigned only when its popup is built, so each stays null
     * until that popup first opens.
     */
    private TextView takePhotoTv, choosePhotoTv, cancelTv, manTv, womanTv, genderCancelTv;
    private CommonPopupWindow photoPopup, genderPopup;

    private CircleImageView headImage;
    private LinearLayout changeNameLayout, changeCarNumberLayout, changeUrgencyContractLayout, destinationCommonLayout,
            changeGentleLayout;
    private TextView nameTv, contactsTv, genderTv;
    private UploadPassengerInfoPresenter presenter;

    /**
     * The popup opened last; both popups store themselves here, so cancel, a gender choice or a
     * returned photo dismisses whichever one is up.
     */
    PopupWindow popupWindow;

    /**
     * Version from the last loaded passenger info; it is 0 until a load succeeds, which
     * checkPassengerInfo treats as not loaded.
     */
    private int passengerVersion;
    /**
     * Null until getTokenSuccess runs; onActivityResult checks it before any upload.
     */
    private String qiniuToken;    //七牛云token

    /**
     * Binds an uploaded picture key to the passenger record once the file upload has finished.
     */
    private AvatarRepository uploadModel = new AvatarRepository();

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_personal_data;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void getTokenSuccess(QiNiuYunTokenResult result) {
        qiniuToken = result.qiniuyun;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_tv);
        textView.setText(R.string.personal_info);
        View view = toolbar.findViewById(R.id.icon_iv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new UploadPassengerInfoPresenter(this, this);
        // Requested as soon as the screen is built so the token is usually ready by the time a
        // photo comes back.
        presenter.getQiNiuToken();

        headImage = (CircleImageView) findViewById(R.id.imv_head);
        changeNameLayout = (LinearLayout) findViewById(R.id.change_name_ly);
        changeCarNumberLayout = (LinearLayout) findViewById(R.id.change_car_number_ly);
        changeUrgencyContractLayout = (LinearLayout) findViewById(R.id.change_urgency_contract_ly);
        destinationCommonLayout = (LinearLayout) findViewById(R.id.destination_common_ly);
        changeGentleLayout = (LinearLayout) findViewById(R.id.change_gentle_ly);
        genderTv = (TextView) findViewById(R.id.pd_gentle);

        nameTv = (TextView) findViewById(R.id.pd_name);
        contactsTv = (TextView) findViewById(R.id.pd_contacts);

        changeNameLayout.setOnClickListener(this);
        changeCarNumberLayout.setOnClickListener(this);
        changeUrgencyContractLayout.setOnClickListener(this);
        destinationCommonLayout.setOnClickListener(this);
        changeGentleLayout.setOnClickListener(this);

        headImage.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns another result code and is ignored, so the avatar
        // is left unchanged.
        if (resultCode == RESULT_OK) {
            // 188: picture selector request code
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // The compressed copy is used because both openCamera and openGallery turn
                    // compression on; the same file is previewed here and then uploaded.
                    String path= selectList.get(0).getCompressPath();
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_default_head)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .transform(new GlideRoundTransform());
                    RequestBuilder<Drawable> b = Glide.with(this)
                            .load(path);

                    b.apply(options);
                    b.into(headImage);

                    // Dismissing the photo popup also fires its dismiss listener, which brings the
                    // window back to full brightness.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    // Without a token the preview still shows the new picture but nothing is
                    // uploaded; a fresh token is requested and the user is asked to try again.
                    if (qiniuToken == null) {
                        presenter.getQiNiuToken();
                        ToastUtil.showMessage(this, "上传头像失败,请重试");
                    } else {
                        uploadAvatar(qiniuToken, path);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Layout rows and both popups' buttons all arrive here; the ids are distinct, so at most
        // one of the separate if blocks runs per click.
        int id = view.getId();
        if (id == R.id.change_name_ly) {
            // The editor gets the current version so its save can send it; if info has not loaded,
            // checkPassengerInfo has already requested it again and the screen closes.
            if (checkPassengerInfo()) {
                Intent intent = new Intent(this, NameActivity.class);
                intent.putExtra("version", passengerVersion);
                startActivity(intent);
            } else {
                ToastUtil.showMessage(this, "数据获取失败,请重试");
                finish();
            }
        }
        // The car-number and destination screens get no version, so they open even before the
        // passenger info has loaded.
        if (id == R.id.change_car_number_ly) {
            Intent intent = new Intent(this, LicenseNumActivity.class);
            startActivity(intent);
        }
        if (id == R.id.change_urgency_contract_ly) {
            if (checkPassengerInfo()) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("version", passengerVersion);
                startActivity(intent);
            } else {
                ToastUtil.showMessage(this, "数据获取失败,请重试");
                finish();
            }
        }
        if (id == R.id.destination_common_ly) {
            Intent intent = new Intent(this, DestinationActivity.class);
            startActivity(intent);
        }
        if (id == R.id.change_gentle_ly) {
            if (checkPassengerInfo()) {
                // The popup is rebuilt on every open so initView can color the current gender from
                // genderTv.
                initGenderPopup();
                popupWindow = genderPopup.getPopupWindow();
                popupWindow.setAnimationStyle(R.style.animTranslate);
                genderPopup.showAtLocation(headImage, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 0.3 alpha while the popup shows; the popup's dismiss listener
                // sets it back to 1.0 and clears the dim flag.
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            } else {
                ToastUtil.showMessage(this, "数据获取失败,请重试");
                finish();
            }
        }
        if (id == R.id.tv_gentle_woman || id == R.id.tv_gentle_man) {
            // Man maps to 1 and woman to 2, the same codes showPassengerInfo turns back into
            // labels.
            updateGender(id == R.id.tv_gentle_man ? 1 : 2);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        if (id == R.id.imv_head) {
            if (checkPassengerInfo()) {
                // Same checks and dimming as the gender popup, here for the take-photo or
                // choose-photo choice.
                initPhotoPopup();
                popupWindow = photoPopup.getPopupWindow();
                popupWindow.setAnimationStyle(R.style.animTranslate);
                photoPopup.showAtLocation(headImage, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            } else {
                ToastUtil.showMessage(this, "数据获取失败,请重试");
                finish();
            }
        }
        if (id == R.id.take_photo) {
            // A 1:1 crop ratio keeps the avatar square before it is drawn inside the round head
            // view.
            openCamera(1, 1);
        }
        if (id == R.id.choose_photo) {
            openGallery(1, 1);
        }
        // Cancel from either popup closes whichever one popupWindow holds.
        if (id == R.id.cancel || id == R.id.gentle_cancel) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so changes saved on screens opened from here appear and
        // passengerVersion stays current.
        presenter.getPassengerInfo(EmUtil.getPasId());
    }

    @Override
    public void showPassengerInfo(PassengerInfoResult result) {
        // A null result leaves both the views and the stored version as they were.
        if (result == null) {
            return;
        }

        passengerVersion = result.version;

        if (result.name != null)
            nameTv.setText(result.name);
        // The contact is blank only when both fields are null; otherwise it reads name then phone
        // in brackets, e.g. "Li" and "138" give "Li(138)".
        if (result.urgentPhone == null && result.urgentName == null) {
            contactsTv.setText("");
        } else
            contactsTv.setText(result.urgentName + "(" + result.urgentPhone + ")");
        // 1 gives 男, 2 gives 女, and any other value, 0 included, gives 保密.
        genderTv.setText(result.sex == 1 ? "男" : (result.sex == 2 ? "女" : "保密"));

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_default_head)
                .transform(new GlideRoundTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> b = Glide.with(this)
                .load(AppConstants.IMAGE_HOST + result.avatar);
        b.apply(options);
        b.into(headImage);
    }

    @Override
    public void uploadHeadPhotoSuc() {
        ToastUtil.showMessage(this, "上传头像成功!");
    }


    /**
     * Takes a photo through the picture selector, cropped to aspectX:aspectY and compressed; the
     * result comes back to onActivityResult under request code 188.
     */
    public void openCamera(int aspectX, int aspectY) {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(aspectX, aspectY)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Picks one picture from the gallery, with the same crop and compression as openCamera.
     */
    public void openGallery(int aspectX, int aspectY) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(aspectX, aspectY)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Returns true only when a version has loaded; otherwise it fires a new info request as a side
     * effect and returns false, and every caller then closes the screen.
     */
    private boolean checkPassengerInfo() {
        if (passengerVersion == 0) {
            presenter.getPassengerInfo(EmUtil.getPasId());
            return false;
        }
        return true;
    }

    private void initGenderPopup() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;

        // initView looks up the rows, initWindow hooks the dismiss listener and initEvent sets
        // click listeners on the rows that initView looked up.
        genderPopup = new CommonPopupWindow(this, R.layout.gentle_popwindow_layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();

                manTv = (TextView) view.findViewById(R.id.tv_gentle_man);
                womanTv = (TextView) view.findViewById(R.id.tv_gentle_woman);
                genderCancelTv = (TextView) view.findViewById(R.id.gentle_cancel);
                // When the label is 保密, neither branch runs and both rows keep the colors from the
                // layout.
                if (TextUtils.equals(genderTv.getText(), "男")) {
                    manTv.setTextColor(ContextCompat.getColor(ThePersonalDataActivity.this, R.color.green));
                    womanTv.setTextColor(ContextCompat.getColor(ThePersonalDataActivity.this, R.color.colorBlack));
                } else if (TextUtils.equals(genderTv.getText(), "女")) {
                    manTv.setTextColor(ContextCompat.getColor(ThePersonalDataActivity.this, R.color.colorBlack));
                    womanTv.setTextColor(ContextCompat.getColor(ThePersonalDataActivity.this, R.color.green));
                }
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow pw = getPopupWindow();
                // Undoes the dimming set in onClick, whichever of this activity's dismiss calls
                // closes the popup.
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ThePersonalDataActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        ThePersonalDataActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ThePersonalDataActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }

            @Override
            protected void initEvent() {
                // Clicks return to the activity's onClick, where the row id picks the gender or
                // closes the popup.
                manTv.setOnClickListener(ThePersonalDataActivity.this);
                womanTv.setOnClickListener(ThePersonalDataActivity.this);
                genderCancelTv.setOnClickListener(ThePersonalDataActivity.this);
            }
        };
    }

    private void initPhotoPopup() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;

        photoPopup = new CommonPopupWindow(this, R.layout.popwindow_layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();

                takePhotoTv = (TextView) view.findViewById(R.id.take_photo);
                choosePhotoTv = (TextView) view.findViewById(R.id.choose_photo);
                cancelTv = (TextView) view.findViewById(R.id.cancel);
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow pw = getPopupWindow();
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ThePersonalDataActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        ThePersonalDataActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ThePersonalDataActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }

            @Override
            protected void initEvent() {
                takePhotoTv.setOnClickListener(ThePersonalDataActivity.this);
                choosePhotoTv.setOnClickListener(ThePersonalDataActivity.this);
                cancelTv.setOnClickListener(ThePersonalDataActivity.this);
            }
        };
    }

    /**
     * Sends the new sex with the current version and passenger id, then fetches fresh passenger
     * info in the same chain; ResponseFunc unwraps the EmResult2 wrapper into a
     * PassengerInfoResult for onNext. The subscription is registered with rxManager.
     */
    private void updateGender(final int sex) {
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(passengerVersion));
        params.put("id", String.valueOf(EmUtil.getPasId()));
        params.put("sex", String.valueOf(sex));
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.API_HOST, CommonService.class)
                .updateInfo(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<Object, Observable<EmResult2<PassengerInfoResult>>>() {
                    @Override
                    public Observable<EmResult2<PassengerInfoResult>> call(Object o) {
                        return RetrofitClient.getInstance().createService(AppConstants.API_HOST, CommonService.class)
                                .getPassengerInfo(EmUtil.getPasId());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseFunc<PassengerInfoResult>())
                .subscribe(new ApiSubscriber(this, true,
                        true, new NoErrSubscriberListener<PassengerInfoResult>() {
                    @Override
                    public void onNext(PassengerInfoResult passengerInfoResult) {
                        ToastUtil.showMessage(ThePersonalDataActivity.this, "性别更新成功");
                        // Stores the fresh info as JSON under "userInfo" in the app's preferences,
                        // then redraws the screen from it.
                        XApp.getEditor().putString("userInfo", new Gson().toJson(passengerInfoResult)).apply();
                        showPassengerInfo(passengerInfoResult);
                    }
                })));
    }

    private void uploadAvatar(String key, String picPath) {
        Log.e("ThePersonalDataActivity", "call https://up-z2.qiniu.com   " + key);
        // The file name is built from day, hour, minute, second and millisecond, e.g. day 15 at
        // 09:05:07.042 gives "icon_15090507042".
        String keystr = "icon_" + new SimpleDateFormat("ddHHmmssSSS").format(new Date());
        File file1 = new File(picPath);
        // The image goes in a part named "file" under the generated name, and the token travels as
        // its own form part.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file1);
        RequestBody keyBody = RequestBody.create(MediaType.parse("multipart/form-data"), key);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", keystr, body);
        RetrofitClient.getInstance().createService(AppConstants.API_HOST, CommonService.class)
                .uploadPic(AppConstants.HOST + "upload/qiniu", keyBody, photo)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<Pic, Observable<?>>() {
                    @Override
                    public Observable<?> call(Pic pic) {
                        Log.e("ThePersonalDataActivity", "call" + pic.key);
                        // An empty hashCode turns a successful upload response into an error, so
                        // updateAvatar is skipped and onError runs.
                        if (TextUtils.isEmpty(pic.hashCode)) {
                            throw new RuntimeException();
                        }
                        // Binds the returned key to the passenger, sending the version held when
                        // the upload finishes.
                        return uploadModel.updateAvatar(pic.key, EmUtil.getPasId(), passengerVersion);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, false, false, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onError(int code) {
                        Log.e("ThePersonalDataActivity", "onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e("ThePersonalDataActivity", "onNext");
                        // Reloads the info so showPassengerInfo draws the server's avatar URL and
                        // picks up the new version.
                        presenter.getPassengerInfo(EmUtil.getPasId());
                    }
                }));
    }
}
