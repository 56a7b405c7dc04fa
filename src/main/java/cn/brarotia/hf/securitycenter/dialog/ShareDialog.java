/*
 * Builds and shows a bottom-sheet dialog for sharing the current trip through WeChat, QQ or SMS.
 * The constructor reads the shared AppConfig state to compose a summary text. updateView then
 * picks the content or no-content layout and, for a logged-in user, starts an asynchronous request
 * for the share link. The share buttons only show a toast until that request has set shareLink,
 * and a share that goes ahead dismisses the dialog. QQ outcomes come back as toasts through the
 * inner listener, while WeChat and SMS hand off to other apps.
 */
package cn.brarotia.hf.securitycenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.ComService;
import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.util.ToastUtils;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;
import cn.brarotia.hf.securitycenter.entity.ShareUrl;
import cn.brarotia.hf.securitycenter.network.ApiClient;
import cn.brarotia.hf.securitycenter.network.NoErrSubscriberListener;
import cn.brarotia.hf.securitycenter.network.ResponseMapper;
import cn.brarotia.hf.securitycenter.network.ProgressSubscriber;
import cn.brarotia.hf.securitycenter.rxmvp.SubscriptionManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;

import rx.Observable;

public class ShareDialog {
    private CusBottomSheetDialog dialog;
    LinearLayout noContentLayout;
    Button callCarButton;
    LinearLayout haveContentLayout;
    LinearLayout weixinLayout;
    LinearLayout smsLayout;
    LinearLayout qqLayout;
    TextView contentText;
    ImageView closeIcon;

    private Context context;
    private String shareTitle = "行程分享";
    /**
     * Null until loadShareUrl receives a non-null result; the click handlers check it before any
     * share proceeds.
     */
    private String shareLink;
    /**
     * Stays null when AppConfig.secOrderInfo was null at construction; otherwise holds the
     * composed trip description.
     */
    private String shareSummary;

    private Tencent qqApi;
    private IWXAPI wxApi;

    private QqShareListener qqListener;

    public ShareDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_share, null, false);
        noContentLayout = view.findViewById(R.id.lin_no_content);
        callCarButton = view.findViewById(R.id.btn_call_car);
        haveContentLayout = view.findViewById(R.id.lin_have_content);
        weixinLayout = view.findViewById(R.id.lin_weixin);
        smsLayout = view.findViewById(R.id.lin_duanxin);
        qqLayout = view.findViewById(R.id.lin_QQ);
        contentText = view.findViewById(R.id.tv_content);
        closeIcon = view.findViewById(R.id.iv_close);

        dialog = new CusBottomSheetDialog(context);
        // Made non-cancelable, so closing goes through the dismiss calls bound in bindListeners.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        // The summary must be built before updateView runs below, because updateView copies
        // shareSummary into contentText. Null colour, brand and model become empty strings, and
        // brand and model are joined without a separator: colour "白色", brand "X", model "Y" yields
        // "白色 XY".
        if(AppConfig.secOrderInfo != null) {
            SecOrderInfo lineModel = AppConfig.secOrderInfo;
            StringBuilder summaryStringBuilder = new StringBuilder();
            summaryStringBuilder.append("我正在使用").append(context.getString(R.string.app_name)).append("平台提供的出行服务，乘坐的车辆信息为：");
            summaryStringBuilder.append(lineModel.vehicleColor!=null?lineModel.vehicleColor:"").append(" ");
            summaryStringBuilder.append(lineModel.brand!=null?lineModel.brand:"");
            summaryStringBuilder.append((lineModel.model!=null?lineModel.model:""));
            summaryStringBuilder.append(",车牌为：").append(lineModel.vehicleNo);
            summaryStringBuilder.append(",乘务人员姓名：").append(lineModel.driverName);
            summaryStringBuilder.append(",点击查看我的行程进度。");
            shareSummary = summaryStringBuilder.toString();
        }

        qqListener = new QqShareListener();

        updateView();
        bindListeners();
    }

    /**
     * Runs on every updateView call, so each refresh creates a new QQ SDK instance for the
     * configured app id.
     */
    private void initQqApi() {
        qqApi = Tencent.createInstance(AppConfig.qqAppId, context);
    }

    /**
     * Registers the configured app id before shareToWeixin calls sendReq; like the QQ instance, it
     * is rebuilt on every updateView call.
     */
    private void initWeixinApi() {
        wxApi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true);
        wxApi.registerApp(AppConfig.wxAppId);
    }

    public void bindListeners() {
        callCarButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        weixinLayout.setOnClickListener(view -> {
            // shareLink is filled asynchronously, so a tap before loadShareUrl has delivered a
            // result only shows a toast and leaves the dialog open.
            if(TextUtils.isEmpty(shareLink)) {
                ToastUtils.show(context,"获取分享链接失败");
                return;
            }
            shareToWeixin(0);
            dialog.dismiss();
        });

        smsLayout.setOnClickListener(view -> {
            if(TextUtils.isEmpty(shareLink)) {
                ToastUtils.show(context,"获取分享链接失败");
                return;
            }
            // A smsto: URI without a number leaves the choice of recipient to the messaging app;
            // the body puts title, summary and link on separate lines.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", shareTitle + "\n"+ shareSummary + "\n"+shareLink);
            context.startActivity(intent);
            dialog.dismiss();
        });

        qqLayout.setOnClickListener(view -> {
            if(TextUtils.isEmpty(shareLink)) {
                ToastUtils.show(context,"获取分享链接失败");
                return;
            }
            shareToQq();
            dialog.dismiss();
        });

        closeIcon.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    public void updateView() {
        // A userId of 0 counts as no user: the no-content layout is shown and no share link is
        // requested.
        if (AppConfig.userId != 0) {
            haveContentLayout.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
            contentText.setText(shareSummary);
            loadShareUrl();
        } else {
            haveContentLayout.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
        }
        initQqApi();
        initWeixinApi();
    }

    public void show2() {
        dialog.show();
    }

    public void loadShareUrl() {
        // The request sends the configured share type, order number and user id. It runs on an io
        // thread and is observed on the main thread, so shareLink is written on the same thread
        // that runs the click handlers.
        Observable<ShareUrl> o= ApiClient.getInstance().createService(AppConfig.serverUrl, ComService.class)
                .shareContents(AppConfig.shareType,AppConfig.orderNo,AppConfig.userId)
                .map(new ResponseMapper<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        new SubscriptionManager().add(o.subscribe(new ProgressSubscriber<>(context, true, true, new NoErrSubscriberListener<ShareUrl>() {
            @Override
            public void onNext(ShareUrl result) {
                // Every occurrence of platformName inside the returned url is replaced by its
                // URL-encoded form before the base URL is prepended. For url "p=A B" and
                // platformName "A B" the link becomes shareBaseUrl + "p=A+B", because URLEncoder
                // uses form encoding, where a space becomes a plus.
                if(result != null) {
                    shareLink = AppConfig.shareBaseUrl + result.url.replace(result.platformName, URLEncoder.encode(result.platformName));
                }
            }
        })));
    }

    /**
     * The context must be an Activity, since it is cast for the QQ SDK call and the cast throws
     * otherwise; the outcome is reported to qqListener.
     */
    void shareToQq() {
        Bundle qqParams = new Bundle();
        qqParams.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        qqParams.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        qqParams.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);
        qqParams.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareLink);
        qqParams.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));
        qqParams.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 2);
        qqApi.shareToQQ((Activity) context, qqParams, qqListener);
    }

    /**
     * Sends the link as a webpage message carrying the trip title and summary, using the scene
     * value the caller passes. The transaction string is the current time in milliseconds and tags
     * this request.
     */
    private void shareToWeixin(int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareLink;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = shareTitle;
        message.description = shareSummary;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene; //SendMessageToWX.Req.WXSceneSession：发送给微信好友；SendMessageToWX.Req.WXSceneTimeline：分享到微信朋友圈
        wxApi.sendReq(req);
    }

    /**
     * Turns each QQ share outcome into a short toast without changing any state.
     */
    private class QqShareListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context,"分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context,"分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
