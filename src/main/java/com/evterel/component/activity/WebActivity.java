/*
 * Shows a web page in a Tencent SDK WebView. The static starters pack a title string resource and
 * a URL into the Intent. initViews configures JavaScript and DOM storage, exposes WebJsBridge and
 * loads the URL. initToolBar, which RxBaseActivity calls after initViews, sets the title. The
 * WebView's pause, resume and destroy follow the activity lifecycle, and back walks the page
 * history first.
 */
package com.evterel.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ProgressBar;

import com.evterel.component.AppConstants;
import com.evterel.component.R;
import com.evterel.component.WebJsBridge;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page screen: an article page of the H5 server by name, or any URL, under a title. The page
 * reaches the app through WebJsBridge (JS name "android"); back steps through the page history
 * before it closes the screen.
 */
public class WebActivity extends RxBaseActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Opens the article page named articleName.
     */
    public static void goWebActivity(Context context, @StringRes int title, String articleName) {
        // articleName is inserted as it is, so characters such as & or # in it would change the
        // query that the page receives.
        goWebActivityByUrl(context, title,
                AppConstants.H5_HOST + "#/protocol?articleName=" + articleName + "&appKey=" + AppConstants.APP_KEY);
    }

    public static void goWebActivityByUrl(Context context, @StringRes int title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_web;
    }

    @Override
    public void initToolBar() {
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        // 0 means that no title resource was passed, and setTitle is then skipped.
        int title = getIntent().getIntExtra(TITLE, 0);
        if (title != 0) {
            toolbar.setTitle(title);
        }
        // Sends the toolbar's left button through onBackPressed, so it also steps back through
        // page history before closing.
        toolbar.setLeftClickListener(v -> onBackPressed());
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.myProgressBar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is visible while a page loads and hidden once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Page scripts call the bridge as window.android; the bridge is given this activity and
        // the WebView.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "android");

        String url = getIntent().getStringExtra(URL);
        // With no URL extra, nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed after the activity and paused before it, mirroring the activity's
        // lifecycle order.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the base class clears subscriptions and removes the
            // screen from ActivityStack.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
