// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient; the X5 WebView stand-in calls it
// from the system web view's chrome client.
package com.tencent.smtt.sdk;

import android.os.Message;

public class WebChromeClient {
    /**
     * resultMsg.obj is a {@link WebView.WebViewTransport}; an override that opens the window sets
     * its web view, sends the message and returns true.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
