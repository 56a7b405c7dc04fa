/*
 * Rating screen for an order. It shows the driver photo and name and a 1–5 star bar that starts at
 * 5, reloads the tag grid from the server on each star change, and submits the chosen tags, stars
 * and comment. The order id is appended to the "eva_ids" list in preferences as soon as the screen
 * opens, before anything is submitted. For cityline orders, finish also closes the activities
 * between this screen and JumpUtil's target class.
 */
package com.evterel.common.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.R;
import com.evterel.common.adapter.EvaAdapter;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.ApiService;
import com.evterel.component.AppConstants;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.EvaInfo;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.EvaDecoration;
import com.evterel.component.widget.RatingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 评价页面
 */
@Route(path = "/common/EvaActivity")
public class EvaActivity extends RxBaseActivity {

    ImageView driverPhoto;
    TextView driverName; //司机名字
    RatingBar ratingBar;
    TextView hintText;
    RecyclerView evaRecycler;
    Button submitButton;

    private EditText evaluateEt;

    long orderId;

    EvaAdapter adapter;

    @Override
    public void finish() {
        // The intent extra "type" decides this. It covers the toolbar back button and the finish
        // after a successful submit, both of which call finish.
        if (TextUtils.equals("cityline", getIntent().getStringExtra("type"))) {
            ActivityStack.getInstance().finishActivitiesBetween(EvaActivity.this, JumpUtil.getJumpClass());
        }
        super.finish();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = findViewById(R.id.cus_toolbar);
        cusToolbar.setLeftClickListener(v -> finish());
        cusToolbar.setTitle("评价");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        evaluateEt = findViewById(R.id.evaluateEt);
        driverPhoto = findViewById(R.id.driver_photo);
        driverName = findViewById(R.id.driver_name);
        ratingBar = findViewById(R.id.rating_bar);
        hintText = findViewById(R.id.hint_text);
        evaRecycler = findViewById(R.id.eva_recycler);
        submitButton = findViewById(R.id.eva_btn);

        String photoUrl = getIntent().getStringExtra("driverPhoto");
        String driverNameStr = getIntent().getStringExtra("driverName");
        orderId = getIntent().getLongExtra("orderId", -1);

        // Recorded when the screen opens, not on submit; each opening appends orderId again to the
        // JSON string array.
        String idStr = XApp.getMyPreferences().getString("eva_ids", "");
        List<String> evaList = new ArrayList<>();
        if (!TextUtils.isEmpty(idStr)) {
            Gson gson = new Gson();
            evaList.addAll(gson.fromJson(idStr, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }

        evaList.add(String.valueOf(orderId));
        XApp.getEditor().putString("eva_ids", new Gson().toJson(evaList)).apply();

        // Circle-cropped photo with a placeholder while loading; the extra is a path appended to
        // IMAGE_HOST.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideCircleTransform())
                .placeholder(R.mipmap.ic_eva_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(AppConstants.IMAGE_HOST + photoUrl);
        requestBuilder.apply(options);
        requestBuilder.into(driverPhoto);

        driverName.setText(driverNameStr);

        adapter = new EvaAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        evaRecycler.setLayoutManager(gridLayoutManager);
        evaRecycler.setAdapter(adapter);
        evaRecycler.addItemDecoration(new EvaDecoration(this, 2));

        // A minimum of 1 keeps the rating from dropping below one star; the initial load below
        // uses the starting mark of 5.
        ratingBar.setMinMark(1);
        ratingBar.setStarMark(5);

        loadEvaItems(5);

        // Each star change refetches the tag set for that rating and replaces the grid, so tags
        // chosen at the old rating are lost.
        ratingBar.setOnStarChangeListener(rating -> {
            loadEvaItems(rating);

            if (rating == 5) {
                hintText.setText("非常满意");
            } else if (rating == 4) {
                hintText.setText("比较满意,还有一些需要改善");
            } else if (rating == 3) {
                hintText.setText("一般");
            } else if (rating == 2) {
                hintText.setText("较差");
            } else if (rating == 1) {
                hintText.setText("非常差");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });
    }

    //加载评价项目
    private void loadEvaItems(double starMark) {
        // The star mark is cast to int, so 4.5 would query tags for 4.
        Observable<List<EvaInfo>> listObservable = RetrofitClient.getInstance()
                .createService(AppConstants.API_HOST, ApiService.class)
                .queryOrderEvas(orderId, (int) starMark)
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        rxManager.add(listObservable.subscribe(new ApiSubscriber<>(this, false, false,
                infoList -> {
                    // A null response becomes an empty list, which submitEvaluation treats as no
                    // tags to require.
                    if (infoList != null) {
                        adapter.setList(infoList);
                    } else {
                        adapter.setList(new ArrayList<>());
                    }
                })));
    }

    //提交评价
    private void submitEvaluation() {
        String contentTags = adapter.getSelectedContent();
        double starMark = ratingBar.getStarMark();

        // Tags are required only when the current rating offered some; with an empty grid, blank
        // tags are sent.
        if (!adapter.getList().isEmpty() && StringUtils.isBlank(contentTags)) {
            ToastUtil.showMessage(this, "请选择评价内容");
            return;
        }

        Observable resultObservable = RetrofitClient.getInstance()
                .createService(AppConstants.API_HOST, ApiService.class)
                .evaOrder(orderId, contentTags, starMark, evaluateEt.getText().toString())
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        // On success: thanks toast, RESULT_OK, then finish, which for cityline also closes the
        // intermediate activities.
        rxManager.add(resultObservable.subscribe(new ApiSubscriber(this, true, true, result -> {
            ToastUtil.showMessage(this, "感谢您的评价");
            setResult(Activity.RESULT_OK);
            finish();
        })));
    }

}
