/*
 * Drives identity confirmation. It loads passenger info, obtains a QiNiuYun token, submits the
 * registration with front and back photo strings, and opens PictureSelector's gallery or camera
 * for a cropped image. Every network call follows one pattern: the model's Observable is
 * subscribed with ApiSubscriber and the subscription is added to the view's manager. Only success
 * reaches the view, because NoErrSubscriberListener gives these callbacks no onError. Picked
 * images never come back through this class; they arrive through the hosting Activity's result
 * callback.
 */
package com.evterel.personal.presenter;

import android.app.Activity;
import android.content.Context;

import com.evterel.component.entity.PassengerInfoResult;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.personal.contract.IdentityConfirmContract;
import com.evterel.personal.entity.QiNiuYunTokenResult;
import com.evterel.personal.model.IdentityConfirmRepository;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class IdentityConfirmPresenter implements IdentityConfirmContract.IdentityConfirmPresenter {

    private IdentityConfirmContract.IdentityConfirmView view;
    /**
     * Declared as the contract's model interface, but always built as IdentityConfirmRepository
     * from the same context the presenter receives.
     */
    private IdentityConfirmContract.IdentityConfirmModel model;
    private Context context;

    public IdentityConfirmPresenter(IdentityConfirmContract.IdentityConfirmView view, Context context) {
        this.view = view;
        this.context = context;
        model = new IdentityConfirmRepository(context);
    }

    @Override
    public void getPassengerInfo(long passengerId) {

        // getPassengerInfo and isConfirmed pass true, true to ApiSubscriber, while the token and
        // registration calls pass false, false. The effect of these flags lives in ApiSubscriber,
        // not here.
        view.getManager().add(model.getPassengerInfo(passengerId)
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<PassengerInfoResult>() {
                    @Override
                    public void onNext(PassengerInfoResult data) {
                        view.showPassengerInfo(data);
                    }
                })));
    }

    @Override
    public void getQiNiuToken() {
        view.getManager().add(model.getQiNiuToken()
                .subscribe(new ApiSubscriber(context, false, false, new NoErrSubscriberListener<QiNiuYunTokenResult>() {
                    @Override
                    public void onNext(QiNiuYunTokenResult data) {
                        view.getTokenSuccess(data);
                    }
                })));
    }

    @Override
    public void registration(long customer_id, String photo_front, String photo_back, String real_name, String identity_card_no) {
        // All five arguments go to the model unchanged and in the same order. The view is told of
        // success without the returned Object being inspected.
        view.getManager().add(model.registration(customer_id, photo_front, photo_back, real_name, identity_card_no)
                .subscribe(new ApiSubscriber(context, false, false, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object data) {
                        view.identityConfirmSuccess();
                    }
                })));
    }

    @Override
    public void isConfirmed() {
        view.getManager().add(model.isConfirmed()
                .subscribe(new ApiSubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object data) {

                    }
                })));
    }

    /**
     * width and height are used only as the crop aspect ratio: for example, 16 and 9 give a 16:9
     * crop frame.
     */
    @Override
    public void chooseAPic(int width,int height) {
        // context is cast to Activity, so this presenter must be built with an Activity context,
        // or the cast throws ClassCastException as the picker opens. The choice is delivered to
        // that Activity's result callback under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/emdriver")
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(width, height)// 裁剪比例
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera counterpart of chooseAPic, limited to one shot and with the same Activity-cast
     * precondition. It also sets glideOverride(100, 100), which the gallery variant does not.
     */
    @Override
    public void takeAPicture(int width,int height) {
        // This reuses PictureConfig.CHOOSE_REQUEST, so the result handler cannot tell a camera
        // capture from a gallery pick by request code and must treat both alike.
        PictureSelector.create((Activity) context)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/emdriver")
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(100, 100)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(width, height)// 裁剪比例
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
