/*
 * Bottom-sheet share panel that sends one web page link to WeChat (two scenes) or to QQ and QZone
 * through their SDKs. The constructor inflates the sheet, creates the SDK handles, binds the
 * buttons and starts loading the link, title, description and picture from the server. These
 * fields fill in asynchronously, so each share button first checks targetUrl and shows a toast
 * while it is still empty. The thumbnail comes from the server picture through ShareBitmapTarget,
 * or from a bundled drawable when none has arrived. Each share marks the dialog as shared once the
 * request is handed to the SDK, whatever the user does afterwards.
 */
package com.evterel.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brarotia.hf.securitycenter.entity.ShareUrl;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.component.AppConstants;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusBottomSheetDialog;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.Log;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rx.Observable;

public class ShareDialog {
    private CusBottomSheetDialog dialog;
    private Context context;
    private IWXAPI wxApi;
    private Tencent tencent;

    /**
     * A single listener instance receives the outcome of every QQ and QZone share.
     */
    private QqShareListener qqListener;

    LinearLayout weixinLayout;
    LinearLayout circleLayout;
    LinearLayout qqLayout;
    private final LinearLayout qqCircleLayout;
    private final TextView cancelView;

    private String targetUrl;
    private String title;
    private String description;
    /**
     * Read through isShared; set to true by both share methods right after their request is sent.
     */
    private boolean shared;//is already shared

    /**
     * Package-visible so that ShareBitmapTarget can assign it; once the fallback bitmap is stored
     * here it is reused for later shares unless a loaded picture replaces it.
     */
    Bitmap thumbnail;//缩略图

    public ShareDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_invite_share, null, false);

        weixinLayout = (LinearLayout) view.findViewById(R.id.lin_weixin);
        circleLayout = (LinearLayout) view.findViewById(R.id.lin_circle);
        qqLayout = (LinearLayout) view.findViewById(R.id.lin_qq);
        qqCircleLayout = (LinearLayout) view.findViewById(R.id.lin_qq_circle);
        cancelView = (TextView) view.findViewById(R.id.cancel);

        dialog = new CusBottomSheetDialog(context);
        // Not cancelable: only the cancel view or a share button that finds a link dismisses the
        // sheet.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        qqListener = new QqShareListener();

        // init creates wxApi and tencent, which both share paths use.
        init();
        bindClickListeners();
        loadShareUrl();
    }

    /**
     * Writes the thumbnail as a full-quality PNG to a fixed file under external storage, replacing
     * any earlier copy, and returns its absolute path. The path is returned even when writing
     * throws, because the exception is only printed. Callers must set thumbnail first.
     */
    private String saveThumbnail() {
        String root = Environment.getExternalStorageDirectory().getPath();
        String dirPath = root + "/temp";
        String filePath = dirPath + "/ic_launcher.png";

        File dir = new File(dirPath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    private void initTencent() {
        tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, context);
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID, true);
    }

    public void bindClickListeners() {
        cancelView.setOnClickListener(v -> dialog.dismiss());

        weixinLayout.setOnClickListener(v -> {
            // targetUrl stays empty until loadShareUrl's response arrives, and remains empty if
            // the request fails or returns null; in that case the sheet stays open after the
            // toast.
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showMessage(context, "获取分享链接失败");
                return;
            }
            // The weixin button passes 0 and the circle button passes 1; shareToWeChat sends the
            // value unchanged as req.scene.
            shareToWeChat(0);
            dialog.dismiss();
        });

        circleLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showMessage(context, "获取分享链接失败");
                return;
            }
            shareToWeChat(1);
            dialog.dismiss();
        });

        qqLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showMessage(context, "获取分享链接失败");
                return;
            }
            // true selects the QQ path and false the QZone path in shareToQq.
            shareToQq(true);
            dialog.dismiss();
        });

        qqCircleLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showMessage(context, "获取分享链接失败");
                return;
            }
            shareToQq(false);
            dialog.dismiss();
        });
    }

    public void init() {
        initTencent();
        initWeChat();
    }

    public void loadShareUrl() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getUrl()
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        RxManager subscriptionManager = new RxManager();
        // The callback runs on the main thread because of observeOn; a null payload leaves every
        // field unset, so the buttons keep showing the failure toast.
        subscriptionManager.add(observable.subscribe(new ApiSubscriber<ShareUrl>(context, true, false, (NoErrSubscriberListener<ShareUrl>) data -> {
            if (data != null) {
                targetUrl = data.url;
                title = data.title;
                description = data.minTitle;

                // The picture is loaded only when a URL is present. The bitmap arrives later
                // through ShareBitmapTarget, so a share tapped before then uses the fallback
                // image.
                if (!TextUtils.isEmpty(data.picture)) {
                    com.bumptech.glide.RequestBuilder<Bitmap> builder =  com.bumptech.glide.Glide.with(context).asBitmap();
                    builder.load(data.picture);
                    builder.into(new ShareBitmapTarget(this));
                }
            }
        })));
    }

    public boolean isShared() {
        return shared;
    }

    public void show() {
        dialog.show();
    }

    public void showShare() {
        show();
    }

    private void shareToWeChat(int sceneFlag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;

        // The fallback is stored in the field, so it is drawn once and reused until
        // ShareBitmapTarget replaces it.
        if (thumbnail == null) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.share_img_bg);
            thumbnail = toBitmap(drawable);
        }
        wxMediaMessage.setThumbImage(thumbnail);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = sceneFlag;
        wxApi.sendReq(req);

        setShared(true);
    }

    void shareToQq(boolean isQq) {
        if (thumbnail == null) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.share_img_bg);
            thumbnail = toBitmap(drawable);
        }

        final Bundle params = new Bundle();
        // Both branches send the same title, summary, link and app name. QQ gets the saved image
        // path as a single imageLocalUrl string, QZone gets it inside an imageUrl list, and the
        // cflag values differ.
        if (isQq) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", targetUrl);
            params.putString("imageLocalUrl", saveThumbnail());// 本地图片路径
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("cflag", 2);
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);//必填
            params.putString("summary", description);//选填
            params.putString("targetUrl", targetUrl);//必填
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(saveThumbnail());
            params.putStringArrayList("imageUrl", imageUrls);
            params.putString("appName", context.getString(R.string.app_name));//选填
            params.putInt("cflag", 1);
        }

        if (isQq) {
            // The context must be an Activity here; the cast throws ClassCastException otherwise.
            tencent.shareToQQ((Activity) context, params, qqListener);
        } else {
            tencent.shareToQzone((Activity) context, params, qqListener);
        }

        setShared(true);
    }

    private Bitmap toBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic size, because createBitmap rejects zero or
        // negative dimensions.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables with transparency need ARGB_8888; opaque ones use RGB_565, which takes half
        // the bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /**
     * Reports the SDK's cancel, success or error outcome as a log line and a toast; it does not
     * change the shared flag.
     */
    private class QqShareListener implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("BaseUiListener", "onCancel");
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.e("BaseUiListener", "onComplete");
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Log.e("BaseUiListener", e.errorMessage + " " + e.errorDetail + " " + e.errorCode);
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
