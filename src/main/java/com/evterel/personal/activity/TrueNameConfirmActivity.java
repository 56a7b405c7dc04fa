/*
 * Collects a name, an ID-card number and photos of both card sides, then submits them for
 * real-name verification. initViews wires the views, asks the presenter for an upload token,
 * builds the photo-source popup and, when the launching intent asks for it, has the presenter
 * check the confirmation status. Tapping a card side records that side in currentImage and opens a
 * dimmed bottom popup. A picked picture comes back through onActivityResult, which previews it and
 * uploads it with the token, keeping the key that the storage returns. Confirm checks all four
 * inputs before calling registration, and success returns RESULT_OK with a status extra.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.CommonService;
import com.evterel.common.entity.Pic;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonPopupWindow;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideRoundTransform;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.personal.R;
import com.evterel.personal.presenter.IdentityConfirmPresenter;
import com.evterel.personal.contract.IdentityConfirmContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证界面
 */
public class TrueNameConfirmActivity extends RxBaseActivity implements View.OnClickListener, IdentityConfirmContract.IdentityConfirmView {

    /**
     * Key of the result extra that identityConfirmSuccess sets for the calling screen.
     */
    public static final String RQ_NEED_REAL_NAME_CONFIRM = "REAL_NAME_CONFIRM";

    /**
     * Bottom popup offering take photo, choose photo and cancel; initPopupWindow builds it and
     * also registers the side-layout click listeners.
     */
    private CommonPopupWindow commonPopupWindow;
    //拍照按钮
    private TextView takePhotoView;
    //选择照片
    private TextView choosePhotoView;
    //底部取消按钮
    private TextView cancelView;
    /**
     * Assigned only in onClick from commonPopupWindow; onActivityResult and the cancel button read
     * it to dismiss the popup.
     */
    PopupWindow popupWindow;

    private LinearLayout frontLayout;
    private LinearLayout backLayout;

    private ImageView frontImage;
    private ImageView backImage;
    /**
     * The side that the next returned picture belongs to: set when a side layout is tapped and
     * read in onActivityResult to route the picture.
     */
    private ImageView currentImage;

    private EditText nameEdit;
    private EditText idCardEdit;

    private Button confirmButton;

    private IdentityConfirmPresenter presenter;

    /**
     * Read from the "confirmYorN" extra; only the value "isConfirm" triggers the status query in
     * initViews.
     */
    private String confirmFlag;

    public CusToolbar cusToolbar;
    /**
     * Upload token set by getTokenSuccess; it stays null until the token request returns.
     */
    String qiniuToken;

    /**
     * Local path of the cropped picture for each side, used only for preview; registration sends
     * the storage keys instead.
     */
    private String frontImagePath;
    private String backImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.true_name_confirm_activity;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public RxManager getManager() {
        return rxManager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_tv = findViewById(R.id.toolbar_tv);
        toolbar_tv.setText("实名认证");
        ImageView icon = (ImageView) toolbar.findViewById(R.id.icon_iv);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        frontLayout = findViewById(R.id.front_ly);
        backLayout = findViewById(R.id.back_ly);
        frontImage = findViewById(R.id.front_img);
        backImage = findViewById(R.id.back_img);

        nameEdit = findViewById(R.id.name);
        idCardEdit = findViewById(R.id.id_card_number);

        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        // A missing extra leaves confirmFlag null, and the null check below then skips the status
        // query.
        confirmFlag = getIntent().getStringExtra("confirmYorN");

        presenter = new IdentityConfirmPresenter(this, this);
        // The token is requested up front so it is ready before the first upload; uploadIdCard
        // asks again if it is still null.
        presenter.getQiNiuToken();

        // This must run after the side layouts are found, because initEvent attaches their click
        // listeners; before this call, tapping a side does nothing.
        initPopupWindow();

        if (confirmFlag != null && confirmFlag.equals("isConfirm")) {
            presenter.isConfirmed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick leaves the popup open so the user
        // can try again.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (selectList != null && selectList.size() > 0) {
                    // Only the first selection is used, and its cropped path is taken, so the
                    // picker must have cropping enabled.
                    String imgUrl = selectList.get(0).getCutPath();
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new GlideRoundTransform());

                    // The picture is routed by whichever side was tapped last; the front and back
                    // branches set the same state in a different order.
                    int imvId = currentImage.getId();
                    if (imvId == R.id.front_img) {
                        uploadFrontImage(qiniuToken, imgUrl);
                        frontImagePath = imgUrl;
                        Glide.with(this)
                                .load(imgUrl)
                                .apply(requestOptions)
                                .into(frontImage);
                        // Hiding the placeholder layout and showing the image also hides the
                        // tappable area, so that side cannot be picked again here.
                        frontLayout.setVisibility(View.GONE);
                        frontImage.setVisibility(View.VISIBLE);
                    } else if (imvId == R.id.back_img) {
                        backImagePath = imgUrl;
                        uploadBackImage(qiniuToken, imgUrl);
                        Glide.with(this)
                                .load(imgUrl)
                                .apply(requestOptions)
                                .into(backImage);
                        backLayout.setVisibility(View.GONE);
                        backImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Any successful result closes the popup, and the dismiss listener then restores the
            // window alpha.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Refreshed on every click so the dismiss calls below act on the popup's current window.
        popupWindow = commonPopupWindow.getPopupWindow();

        int id = v.getId();

        if (id == R.id.front_ly) {
            currentImage = frontImage;
            popupWindow.setAnimationStyle(R.style.animTranslate);
            commonPopupWindow.showAtLocation(frontLayout, Gravity.BOTTOM, 0, 0);

            // Dims the activity to 30% alpha behind the popup; the dismiss listener in
            // initPopupWindow undoes this.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
        if (id == R.id.back_ly) {
            currentImage = backImage;
            popupWindow.setAnimationStyle(R.style.animTranslate);
            commonPopupWindow.showAtLocation(backLayout, Gravity.BOTTOM, 0, 0);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
        // The checks run in order: name, ID number, front key, back key. The first failure shows a
        // toast and stops submission.
        if (id == R.id.confirm) {
            String nameStr = nameEdit.getText().toString();
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtil.showMessage(this, "姓名不能为空");
                return;
            }

            String idCardStr = idCardEdit.getText().toString();
            if (TextUtils.isEmpty(idCardStr)) {
                ToastUtil.showMessage(this, "身份证号不能为空");
                return;
            }

            // The storage keys stay null until the picture for that side has been uploaded.
            if (StringUtils.isBlank(frontImageKey)) {
                ToastUtil.showMessage(this, "请上传身份证正面");
                return;
            }

            if (StringUtils.isBlank(backImageKey)) {
                ToastUtil.showMessage(this, "请上传身份证反面");
                return;
            }

            // Sends the storage keys of the uploaded pictures together with the passenger id.
            presenter.registration(EmUtil.getPasId(), nameStr, idCardStr, frontImageKey, backImageKey);
        }
        if (id == R.id.take_photo) {
            // The popup buttons hand the capture to the presenter with the arguments 4 and 3; the
            // picture returns through onActivityResult.
            presenter.takeAPicture(4, 3);
        }

        if (id == R.id.choose_photo) {
            presenter.chooseAPic(4, 3);
        }

        // Cancel only dismisses the popup, so currentImage keeps the side that was last tapped.
        if (id == R.id.cancel) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    private void initPopupWindow() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Full screen width and content height, built from the popup layout.
        commonPopupWindow = new CommonPopupWindow(this, R.layout.popwindow_layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initWindow() {
                super.initWindow();
                // The dim is cleared through the dismiss listener, so it is removed however the
                // popup closes: by cancel, after a result, or by any other dismissal.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = TrueNameConfirmActivity.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        TrueNameConfirmActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        TrueNameConfirmActivity.this.getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initView() {
                View view = getContentView();
                takePhotoView = view.findViewById(R.id.take_photo);
                choosePhotoView = view.findViewById(R.id.choose_photo);
                cancelView = view.findViewById(R.id.cancel);
            }

            @Override
            protected void initEvent() {
                // All five listeners point back to this activity's onClick, which tells them apart
                // by view id.
                takePhotoView.setOnClickListener(TrueNameConfirmActivity.this);
                choosePhotoView.setOnClickListener(TrueNameConfirmActivity.this);
                cancelView.setOnClickListener(TrueNameConfirmActivity.this);

                frontLayout.setOnClickListener(TrueNameConfirmActivity.this);
                backLayout.setOnClickListener(TrueNameConfirmActivity.this);
            }
        };
    }

    @Override
    public void getTokenSuccess(QiNiuYunTokenResult qiniuYunTokenResult) {
        // Kept for later uploads; a token that arrives after a failed upload still requires the
        // user to pick the picture again.
        qiniuToken = qiniuYunTokenResult.qiniuyun;
    }

    private void uploadFrontImage(String token, String imgPath) {
        uploadIdCard(token, imgPath, true);
    }

    private void uploadBackImage(String token, String imgPath) {
        uploadIdCard(token, imgPath, false);
    }

    /**
     * Keys the cloud storage returned for the two sides; registration sends these, not the local
     * paths.
     */
    private String frontImageKey;
    private String backImageKey;

    /**
     * Uploads one side of the ID card to the cloud storage the same way as the avatar upload, with
     * the token as a form part, and keeps the returned key.
     */
    private void uploadIdCard(String token, String imgPath, final boolean front) {
        // The old key is cleared first, so confirm is blocked while this upload is in flight or if
        // it fails, and a key for a replaced picture is never submitted.
        if (front) {
            frontImageKey = null;
        } else {
            backImageKey = null;
        }
        // Without a token there is no upload: the user is told to reselect, and a new token is
        // requested for the next try.
        if (token == null) {
            ToastUtil.showMessage(this, "图片上传失败，请重新选择");
            presenter.getQiNiuToken();
            return;
        }
        // This only names the form file, and the key that is actually stored comes from the
        // response. Example: day 05 at 14:30:25.123 gives "idcard_front_05143025123".
        String keystr = (front ? "idcard_front_" : "idcard_back_") + new SimpleDateFormat("ddHHmmssSSS").format(new Date());
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), new File(imgPath));
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", keystr, body);
        // The request runs on the IO scheduler and delivers on the main thread; adding it to
        // rxManager ties the subscription to the activity's manager.
        rxManager.add(RetrofitClient.getInstance().createService(AppConstants.baseUrl, CommonService.class)
                .uploadPic(AppConstants.HOST + "upload/qiniu", tokenBody, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(this, true, false, new NoErrSubscriberListener<Pic>() {
                    @Override
                    public void onNext(Pic pic) {
                        // The captured front flag picks which key receives the result, even if the
                        // user has since tapped the other side.
                        if (front) {
                            frontImageKey = pic.key;
                        } else {
                            backImageKey = pic.key;
                        }
                    }
                })));
    }

    /**
     * Left empty; this screen shows no stored identity details.
     */
    @Override
    public void showIdentityInfo() {

    }

    @Override
    public void identityConfirmSuccess() {
        // Reports success to the caller with RESULT_OK and the status under
        // RQ_NEED_REAL_NAME_CONFIRM, then closes.
        Intent intent = new Intent();
        intent.putExtra(RQ_NEED_REAL_NAME_CONFIRM, "已认证");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showPassengerInfo(PassengerInfoResult result) {

    }
}
