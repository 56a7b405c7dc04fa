/*
 * Loads the carpool H5 page into an smtt WebView with JavaScript and DOM storage on, and exposes a
 * WebJsBridge to the page under the name "android". The isActivity argument is read once in
 * initData and decides how the page's finishActivity call is handled. The host forwards its pause
 * and resume through onActivityPause and onActivityResume. onDestroyView destroys the web view and
 * clears the field, so getWebView then returns null and the forwards do nothing.
 */
package com.garvoza.pinche.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.evterel.component.AppConstants;
import com.evterel.component.WebJsBridge;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.FinishEvent;
import com.garvoza.pinche.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the carpool H5 page (AppConstants.H5_HOST + "carpool") with the WebJsBridge. Hosted by
 * PincheMainActivity (argument isActivity = true) and by the home screen's carpool tab.
 */
public class PinCheWebFragment extends RxBaseFragment {

    public static final String CARPOOL_URL = AppConstants.H5_HOST + "carpool";

    private WebView webView;
    private boolean isActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pin_che_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no arguments bundle, or no isActivity key, the fragment behaves as a tab.
        isActivity = getArguments() != null && getArguments().getBoolean("isActivity", false);
        webView = rootView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A WebViewClient is set so that the page's own navigations load inside this web view.
        webView.setWebViewClient(new WebViewClient());
        // The anonymous bridge reads the isActivity field at call time. It repeats
        // @JavascriptInterface on the override so the page can still call it.
        webView.addJavascriptInterface(new WebJsBridge(activity, webView) {
            @JavascriptInterface
            @Override
            public void finishActivity() {
                // In its own screen the page closes that screen through FinishEvent
                // (PincheMainActivity.finish() only steps back in the page history).
                if (isActivity) {
                    EventBus.getDefault().post(new FinishEvent());
                } else {
                    super.finishActivity();
                }
            }
        }, "android");
        // The URL is loaded only after the bridge is installed, so the page can reach "android"
        // from its first script.
        webView.loadUrl(CARPOOL_URL);
    }

    /**
     * The page's web view; null before the view is created.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * The home screen hands back presses to this view.
     */
    @Override
    public View getPlaceholderView() {
        return webView;
    }

    /**
     * The null check covers a host that forwards before the view exists or after it was destroyed.
     */
    public void onActivityPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onActivityResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the fragment's own teardown. Nulling the field makes
        // later pause and resume calls no-ops.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
