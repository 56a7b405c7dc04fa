/*
 * Shows one feedback record. It reads an id extra from the launching intent, fetches the record
 * through PersenalService on an IO thread, and on the main thread stores it in feedBackItem and
 * fills the views. The views use the feedback list row's ids; bindData hides the arrow, dot and
 * status views and shows the status as text in specialText instead. bindData reads both the view
 * fields set in initViews and feedBackItem, so it runs only from the fetch callback, after both
 * are set.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.entity.FeedBackItem;

import rx.android.schedulers.AndroidSchedulers;

public class FeedBackDetailActivity extends RxBaseActivity {


    TextView specialText;
    ImageView arrowImage;
    ImageView dotImage;
    TextView timeText;
    TextView titleText;
    TextView statusText;
    TextView orderIdText;
    TextView contentText;
    TextView replyText;

    /**
     * Null until the fetch callback assigns it; bindData reads it with no null check.
     */
    private FeedBackItem feedBackItem;

    public void bindData() {
        arrowImage.setVisibility(View.GONE);
        specialText.setVisibility(View.VISIBLE);
        dotImage.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        // Maps the service-type key to a fixed label, and any unlisted key gets the default label;
        // a null serviceType would throw NullPointerException, since a switch on a String calls
        // hashCode on it.
        switch (feedBackItem.serviceType) {
            case "special":
                titleText.setText("专车");
                break;
            case "cityline":
                titleText.setText("城际专线");
                break;
            case "taxi":
                titleText.setText("出租车");
                break;
            case "chartered":
                titleText.setText("定制包车");
                break;
            case "country":
                titleText.setText("客运班车");
                break;
            case "carpool":
                titleText.setText("定制拼车");
                break;
            default:
                titleText.setText("未知类型");
                break;
        }

        contentText.setText(feedBackItem.content);
        // created holds seconds, so it is multiplied by 1000 for milliseconds; the cast to long
        // comes first so the product is computed in long, e.g. 1,600,000,000 s becomes
        // 1,600,000,000,000 ms, far beyond int range.
        timeText.setText(TimeUtil.getTime("yyyy年MM月dd日 HH:mm", (long) feedBackItem.created * 1000));
        orderIdText.setText(feedBackItem.orderNo);

        // Only status 1 gets the in-progress label; every other value, 0 included, gets the
        // handled label.
        specialText.setText(feedBackItem.status == 1 ? "处理中" : "已处理");
        // A null or empty reply falls back to the in-progress placeholder rather than a blank
        // field.
        replyText.setText(TextUtils.isEmpty(feedBackItem.replyContent) ? "处理中..." : feedBackItem.replyContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_detail;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();

        CusToolbar toolbar = findViewById(R.id.feedBackDetailCtb);
        toolbar.setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle("反馈详情");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // All ids but the reply view carry the list-row prefix; only replyText uses a
        // detail-specific id.
        specialText = findViewById(R.id.itemFeedBackListTvSpecial);
        arrowImage = findViewById(R.id.itemFeedBackListIvArrow);
        dotImage = findViewById(R.id.itemFeedBackListIvDot);
        timeText = findViewById(R.id.itemFeedBackListTvTime);
        titleText = findViewById(R.id.itemFeedBackListTvTitle);
        statusText = findViewById(R.id.itemFeedBackListTvStatus);
        orderIdText = findViewById(R.id.itemFeedBackListTvOrderId);
        contentText = findViewById(R.id.itemFeedBackListTvContent);
        replyText = findViewById(R.id.feedBackDetailTvContent);

        // Started last so every view field is set before the callback can reach bindData.
        loadDetail();
    }

    private void loadDetail() {
        // -1 is the missing-extra default, so a stored id of -1 is also treated as missing.
        long id = getIntent().getLongExtra("id", -1);
        if (id == -1) {
            ToastUtil.showMessage(this, "数据出现错误,请重试...");
            // Closes the screen after the toast without sending any request.
            finish();
        } else {
            // The response goes through ResponseFunc before the listener; the request runs on the
            // IO scheduler and the result is delivered on the main thread so views can be touched.
            RetrofitClient.getInstance().createService(AppConstants.HOST, PersenalService.class)
                    .getFeedbackDetail(id)
                    .map(new ResponseFunc<>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<>(this,
                            true, false, new NoErrSubscriberListener<FeedBackItem>() {
                        @Override
                        public void onNext(FeedBackItem item) {
                            // Stored before bindData because bindData reads the field, not the
                            // callback argument.
                            feedBackItem = item;
                            bindData();
                        }
                    }));
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
