/*
 * Scans QR codes with the camera or from a cropped gallery image and routes the decoded text.
 * Camera results reach handleScanUrl through handleResult; the gallery result is passed to the
 * parent's handleDecode. handleScanUrl treats links whose host contains one of the two checked
 * names and that carry a driverId as a bus-ticket purchase. It asks before opening any other link
 * with a host and rejects text without one. A purchase reports the driver code, requests ticket
 * data and opens the ScanBuyActivity route, while its failure paths call restartScan so the camera
 * resumes.
 */
package com.evterel.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.entity.ScanPojo;
import com.evterel.common.qrcode.CaptureActivity;
import com.evterel.common.qrcode.utils.QrDecoder;
import com.evterel.common.qrcode.zxing.view.ViewfinderView;
import com.evterel.component.AppConstants;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.AlexStatusBarUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.utils.UIStatusBarHelper;
import com.evterel.component.widget.CusToolbar;
import com.google.zxing.BarcodeFormat;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import rx.Observable;

public class ScanActivity extends CaptureActivity {

    private CusToolbar toolbar;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;

    private TextView flashHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public ViewfinderView getViewFinderView() {
        return viewfinderView;
    }

    /**
     * Shows a toast and resumes scanning; handleScanUrl also calls this for unusable content.
     */
    @Override
    public void handleFail() {
        ToastUtil.showMessage(this, "抱歉,这个无法识别喔~");
        restartScan();
    }

    @Override
    public void handleResult(String result, BarcodeFormat format) {
        // Empty decoded text counts as a failure.
        if (!TextUtils.isEmpty(result)) {
            handleScanUrl(result);
        } else {
            handleFail();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        AlexStatusBarUtils.setTransparentStatusBar(this, null);

        toolbar = findViewById(R.id.qrscan_top);
        toolbar.setTitle("扫一扫")
                .setTitleColor(android.R.color.white)
                .setRightTextColor(android.R.color.white)
                .setBarBackgroundColor(android.R.color.transparent)
                .setLeftIcon(R.mipmap.center_back_white, v -> finish())
                .setRightText("相册", v -> openGallery2());
        viewfinderView = findViewById(R.id.qrscan_vfv);
        surfaceView = findViewById(R.id.qrscan_sv);

        flashHint = findViewById(R.id.qrscan_tv);

        LinearLayout flashPanel = findViewById(R.id.qrscan_ll);
        flashPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint text is the only flash state kept here; toggleFlashLight runs on every
                // tap, whichever wording is set.
                if (TextUtils.equals(flashHint.getText().toString(), "轻点打开闪光灯")) {
                    flashHint.setText("轻点关闭闪光灯");
                } else {
                    flashHint.setText("轻点打开闪光灯");
                }
                toggleFlashLight();
            }
        });

        adjustToolbarPadding();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the request code passed to forResult in openGallery2.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2 != null && selectList2.size() > 0) {
                        // The cropped file is decoded, since cropping is enabled; the decoded
                        // text, possibly null, goes to the parent's handleDecode.
                        String path = QrDecoder.decode(selectList2.get(0).getCutPath());
                        handleDecode(path, null);
                    } else {
                        ToastUtil.showMessage(this, "图片资源获取失败");
                    }
                    break;
            }
        }
    }

    private void openGallery2() {
        // 进入相册
        PictureSelector.create(ScanActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/emdriver")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .previewEggs(true)// 是否预览底部图片列表 true or false
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }

    private void handleScanUrl(String result) {
        Uri uri = Uri.parse(result);
        // A ticket link needs a host containing one of the two checked names plus a driverId
        // parameter. The id runs from just after "driverId=" (9 characters) to the next "&" or the
        // end, so "...?driverId=42&x=1" gives "42".
        if (!TextUtils.isEmpty(uri.getHost()) && (uri.getHost().contains("alpharide") || uri.getHost().contains("betaride")) && result.contains("driverId=")) {
            String param = result.substring(result.indexOf("driverId="));
            String driverId;
            if (param.indexOf("&") > 0) {
                driverId = param.substring(9, param.indexOf("&"));
            } else {
                driverId = param.substring(9);
            }
            // A non-numeric id makes parseLong throw, which is treated as an unreadable code.
            try {
                Long id = Long.parseLong(driverId);
                buyTicketByScan2(id);
            } catch (Exception e) {
                handleFail();
            }
        } else if (!TextUtils.isEmpty(uri.getHost())) {
            /*有域名信息,显示跳转*/
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle("安全警告")
                    .setMessage("该链接将跳转到外部页面，可能存在风险：域名信息，是否继续?")
                    .setNegativeButton("打开链接", (dialogInterface, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        dialogInterface.dismiss();
                    }).setPositiveButton("取消", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    })
                    .setOnDismissListener(dialogInterface -> {
                        restartScan();
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            handleFail();
        }
    }

    /**
     * Moves the toolbar below the status bar, which initViews made transparent.
     */
    private void adjustToolbarPadding() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = UIStatusBarHelper.getStatusbarHeight(getApplicationContext());
        toolbar.setLayoutParams(params);
    }

    /**
     * Reports the driver code to the server; no listener is passed, so nothing here reacts to the
     * result.
     */
    private void updateDriverCode(long driverId) {
        CommonService commonService = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
        Observable observable = commonService.updateDriverCodeTime(driverId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        rxManager.add(observable.subscribe(new ApiSubscriber(this, false, false, (HaveErrSubscriberListener) null)));
    }

    private void buyTicketByScan2(long id) {
        // Runs alongside the purchase request; neither waits for the other.
        updateDriverCode(id);

        CommonService commonService = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
        Observable observable = commonService.buyTicketByScan(id)
                .map(new ResponseFunc2<ScanPojo>())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        rxManager.add(observable.subscribe(new ApiSubscriber(this, true, false, new HaveErrSubscriberListener<ScanPojo>() {
            @Override
            public void onNext(ScanPojo scanPojo) {
                // Non-null data opens the ticket-purchase route and closes the scanner; null data
                // shows a toast and resumes scanning.
                if (null != scanPojo) {
                    ARouter.getInstance().build("/dzbus/ScanBuyActivity")
                            .withSerializable("data", scanPojo).navigation();
                    finish();
                } else {
                    ToastUtil.showMessage(ScanActivity.this, "数据返回异常");
                    restartScan();
                }
            }

            @Override
            public void onError(int errCode) {
                // On error the scanner resumes so another code can be tried.
                restartScan();
            }
        })));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
