/*
 * Collects free-text feedback for one order and posts it with the orderId from the intent.
 * initViews closes the screen with a toast when the id is missing. Otherwise a text watcher keeps
 * a live character counter, and the submit button rejects empty input before calling
 * submitFeedback. A successful response shows a toast and finishes.
 */
package com.evterel.common.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;

public class FeedBackActivity extends RxBaseActivity {

    private long orderId;
    private EditText feedBackEdit;
    private TextView lengthText;
    private TextView submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = (CusToolbar) findViewById(R.id.feedBackCtb);
        cusToolbar.setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        }).setTitle("我要反馈");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        orderId = getIntent().getLongExtra("orderId", -1);
        // -1 is the default for a missing extra; the early return leaves the views unbound and the
        // screen closing.
        if (orderId == -1) {
            ToastUtil.showMessage(this, "数据出现错误,请重试");
            FeedBackActivity.this.finish();
            return;
        }

        lengthText = (TextView) findViewById(R.id.feedBackTvLength);

        feedBackEdit = (EditText) findViewById(R.id.feedBackEt);
        feedBackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200, e.g. 57 characters gives "57/200"; this
                // listener does not trim the text.
                lengthText.setText(s.length() + "/" + 200);
            }
        });

        submitButton = (TextView) findViewById(R.id.feedBackBt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fully empty input is rejected; whitespace-only text is submitted.
                if (TextUtils.isEmpty(feedBackEdit.getText())) {
                    ToastUtil.showMessage(FeedBackActivity.this, "请输入反馈内容");
                    return;
                }

                submitFeedback();
            }
        });
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    private void submitFeedback() {
        // The result is mapped through ResponseFunc2 to EmResult; the request runs on an io thread
        // and the result is handled on the main thread.
        RetrofitClient.getInstance()
                .createService(AppConstants.API_HOST, CommonService.class)
                .submitData(orderId, feedBackEdit.getText().toString())
                .map(new ResponseFunc2<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EmResult>(this, true, false, new NoErrSubscriberListener<EmResult>() {
                    @Override
                    public void onNext(EmResult result) {
                        ToastUtil.showMessage(FeedBackActivity.this, "反馈成功");
                        FeedBackActivity.this.finish();
                    }
                }));
    }
}
