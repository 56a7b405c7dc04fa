/*
 * Shows the cancel-order screen: a web page with refund rules picked by order type, a two-column
 * grid of cancel reasons loaded from the server, and a free-text reason field. initViews reads
 * orderType and orderId from the intent before it calls initWeb and initRecyclerView, because both
 * use those values. Apply sends the selected tag, or else the typed text, through submitCancel. On
 * success it appends the order id to the "cancel_ids" list in preferences, may open
 * OperationSucActivity, returns RESULT_OK and finishes. Focusing the text field unchecks every
 * tag, so the typed text is what gets sent.
 */
package com.evterel.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.EvaAdapter;
import com.evterel.common.entity.CancelReason;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.EvaInfo;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.EvaDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 取消界面
 */
public class CancelActivity extends RxBaseActivity {

    /**
     * View fields are bound in initViews and stay null until then.
     */
    WebView webView;
    RecyclerView recyclerView;
    EditText reasonEdit;
    Button cancelButton;
    Button applyButton;

    EvaAdapter adapter;

    /**
     * Both come from the launching intent; orderId is -1 when the extra is absent and is sent to
     * the server unchanged.
     */
    private String orderType;
    private long orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_cancel;
    }

    /**
     * Creates the adapter and two-column grid, then starts the reason request; the apply listener
     * and bindReasonFocus both read this adapter, so it must exist before they run.
     */
    public void initRecyclerView() {
        adapter = new EvaAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new EvaDecoration(this, 2));

        loadCancelReasons();
    }


    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = findViewById(R.id.cus_toolbar);
        cusToolbar.setTitle("取消订单");
        cusToolbar.setLeftClickListener(v -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        recyclerView = findViewById(R.id.eva_recycler);
        reasonEdit = findViewById(R.id.edit_reason);
        cancelButton = findViewById(R.id.cancel_cancel);
        applyButton = findViewById(R.id.cancel_apply);

        // Read before initWeb and initRecyclerView, which use orderType to choose the page and
        // orderId to load reasons.
        orderType = getIntent().getStringExtra("orderType");
        orderId = getIntent().getLongExtra("orderId", -1);

        initWeb();
        initRecyclerView();

        // Cityline orders hide the text field, so their reason can only come from a tag; if no
        // tags load, apply can only show the toast.
        if (TextUtils.equals(orderType, "cityline")) {
            reasonEdit.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(v -> CancelActivity.this.finish());
        applyButton.setOnClickListener(v -> {
            // A selected tag wins over typed text: with a tag checked and text entered, only the
            // tag is submitted.
            String reason = adapter.getSelectedContent();
            if (StringUtils.isBlank(reason)) {
                reason = reasonEdit.getText().toString();
            }

            // Reached with nothing checked and an empty or blank field; the toast asks the user to
            // pick or type a reason.
            if (StringUtils.isBlank(reason)) {
                ToastUtil.showMessage(CancelActivity.this, "请选择或输入取消缘由");
                return;
            }

            submitCancel(reason);
        });
        // Bound after the adapter exists, since the listener walks the adapter's list.
        bindReasonFocus();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWeb() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        settings.setSavePassword(false);
        settings.setSupportMultipleWindows(true);

        // Removes these named script bridges from the page's JavaScript context before any URL is
        // loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        //根据订单类型选择退款规则页面
        String urlString;
        // Picks the rules page from orderType: "custom" and "country" share one page, "carpool"
        // gets its own, and any other value, null included, falls through to the special-car page.
        if (TextUtils.equals(orderType, "cityline")) {
            urlString = AppConstants.H5_HOST + "#/protocol?articleName=passengerRefund&appKey=" + AppConstants.APP_KEY;
        } else if (TextUtils.equals(orderType, "custom") || TextUtils.equals(orderType, "country")) {
            urlString = AppConstants.H5_HOST + "#/protocol?articleName=passengerCountryRefund&appKey=" + AppConstants.APP_KEY;
        } else if (TextUtils.equals(orderType, "carpool")) {
            urlString = AppConstants.H5_HOST + "#/protocol?articleName=passengerCarpoolRefund&appKey=" + AppConstants.APP_KEY;
        } else {
            //专车的退款规则
            urlString = AppConstants.H5_HOST + "#/protocol?articleName=passengerCancelSpecialOrder&appKey=" + AppConstants.APP_KEY;
        }
        Log.e("CancelActivity", "initWeb" + urlString);

        webView.loadUrl(urlString);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            // Returning false lets this WebView load every link in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // The transport must carry the new WebView before the message is sent, or the
                // popup has no view to load into.
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.e("lifecycle", "B-->onDestroy()");
        // Clears the cache and destroys the WebView before the base class tears down the activity.
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.e("lifecycle", "B-->onPause()");
        super.onPause();
        // Pauses page activity along with the activity, and onResume resumes it, so the page does
        // not keep running in the background.
        webView.onPause();
    }

    @Override
    public void onResume() {
        Log.e("lifecycle", "B-->onResume()");
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStart() {
        Log.e("lifecycle", "B-->onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("lifecycle", "B-->onStop()");
        super.onStop();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    /**
     * On focus, unchecks every tag and pushes the list back to the adapter, so getSelectedContent
     * becomes blank and the typed text is used. A null list is skipped.
     */
    private void bindReasonFocus() {
        reasonEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && adapter.getList() != null) {
                List<EvaInfo> list = adapter.getList();
                for (EvaInfo info : list) {
                    info.checked = false;
                }
                adapter.setList(list);
            }
        });
    }

    /**
     * Requests reasons for orderId on an io thread and delivers them on the main thread; the
     * subscription goes into rxManager. A null or empty result leaves the grid as it was.
     */
    private void loadCancelReasons() {
        Observable<List<CancelReason>> listObservable = RetrofitClient.getInstance()
                .createService(AppConstants.API_HOST, CommonService.class)
                .cancelReason(orderId, 1)
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        rxManager.add(listObservable.subscribe(new ApiSubscriber<>(this, false, false, new NoErrSubscriberListener<List<CancelReason>>() {
            @Override
            public void onNext(List<CancelReason> cancelReasons) {
                if (cancelReasons != null && cancelReasons.size() != 0) {
                    List<EvaInfo> infoList = new ArrayList<>();
                    // Each reason's tagContent becomes one unchecked EvaInfo, keeping server
                    // order.
                    for (CancelReason reason : cancelReasons) {
                        EvaInfo info = new EvaInfo();
                        info.content = reason.tagContent;
                        infoList.add(info);
                    }
                    adapter.setList(infoList);
                }
            }
        })));
    }

    private void submitCancel(String reason) {
        Observable resultObservable = RetrofitClient.getInstance()
                .createService(AppConstants.API_HOST, CommonService.class)
                .cancelOrder(orderId, reason)
                .map(new ResponseFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        rxManager.add(resultObservable.subscribe(new ApiSubscriber(this, true, true, result -> {
            // The ids are stored as a JSON string array; an empty preference starts a new list.
            // For example, with ["12"] stored and orderId 15 the list becomes ["12","15"]. Ids are
            // appended without checking for duplicates.
            String idStr = XApp.getMyPreferences().getString("cancel_ids", "");
            List<String> cancelList = new ArrayList<>();
            if (!TextUtils.isEmpty(idStr)) {
                Gson gson = new Gson();
                cancelList.addAll(gson.fromJson(idStr, new TypeToken<ArrayList<String>>() {
                }.getType()));
            }

            cancelList.add(String.valueOf(orderId));
            XApp.getEditor().putString("cancel_ids", new Gson().toJson(cancelList)).apply();

            // Only cityline, special and taxi orders open the success screen, with type 0 for
            // cityline and 3 for the other two; other types just finish.
            if (TextUtils.equals(orderType, "cityline") || TextUtils.equals(orderType, "special") || TextUtils.equals(orderType, "taxi")) {
                Intent intent = new Intent(CancelActivity.this, OperationSucActivity.class);
                intent.putExtra("type", TextUtils.equals(orderType, "cityline") ? 0 : 3);
                intent.putExtra("orderType", orderType);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
            // RESULT_OK tells the caller that the cancel succeeded.
            CancelActivity.this.setResult(Activity.RESULT_OK);
            CancelActivity.this.finish();
        })));
    }
}
