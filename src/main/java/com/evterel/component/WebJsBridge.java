/*
 * Exposes methods that scripts in the wrapped web view call to step back, close the hosting
 * activity, read the last stored location and open other screens. The constructor stores the
 * activity and web view that every call then acts on. push looks a class up by name and lets it
 * through only via isPushScreen. It then turns a JSON object of parameters into typed intent
 * extras and starts the screen, while an unknown or rejected class ends in an error toast.
 */
package com.evterel.component;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import com.evterel.component.activity.PlaceActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebJsBridge {

    /**
     * The screens a page may open with push: the login, the place picker and the carpool screens.
     */
    private static final List<String> PUSH_SCREENS = Arrays.asList("com.evterel.common.activity.LoginActivity",
            PlaceActivity.class.getName());
    /**
     * Any activity whose class name starts with this prefix may be pushed too, besides the exact
     * names listed above.
     */
    private static final String PUSH_PACKAGE = "com.garvoza.pinche.";

    private WebView webView;
    private Activity activity;

    public WebJsBridge(Activity context, WebView webView) {
        activity = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void back() {
        // Page calls come on the bridge's own thread; the web view is only used on the UI thread.
        activity.runOnUiThread(() -> {
            // Walks the page history back first, and only once no history is left does the hosting
            // activity close.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void finishActivity() {
        activity.finish();
    }

    @JavascriptInterface
    public String getLastLoc() {
        // Gives an empty string when nothing was ever stored under lastLoc.
        return XApp.getMyPreferences().getString("lastLoc", "");
    }

    @JavascriptInterface
    public void push(String className, String params) {
        // Stays null for an unknown class name, so the call falls through to the error toast.
        Class clss = null;
        try {
            clss = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (clss != null && isPushScreen(clss)) {
            Intent intent = new Intent(activity, clss);
            Gson gson = new Gson();
            ArrayMap<String, Object> bundle = gson.fromJson(params, new TypeToken<ArrayMap<String, Object>>() {
            }.getType());
            // Each entry becomes one extra under its key; values that are neither string, number
            // nor boolean, such as null, arrays or nested objects, are skipped without notice.
            Iterator iter = bundle.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (entry.getValue() instanceof String) {//判断是否字符串
                    if (((String) entry.getValue()).endsWith("L")) {//字符串 后缀 L！证明是Long
                        long paramLong = -1;
                        try {
                            paramLong = Long.parseLong(((String) entry.getValue())
                                    .substring(0, ((String) entry.getValue())
                                            .length() - 1));
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                        // Only a parsed value above zero counts: "12L" goes in as the long 12,
                        // while "0L", "-3L" or "xL" go in unchanged as the original string.
                        if (paramLong > 0) {
                            intent.putExtra((String) entry.getKey(), paramLong);
                        } else {
                            intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                        }
                    } else {
                        intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                    }
                } else if (entry.getValue() instanceof Integer) {
                    intent.putExtra((String) entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Double) {//Gson reads every JS number as Double
                    double number = (Double) entry.getValue();
                    // Whole numbers shrink to the narrowest type that holds them: 7.0 goes in as
                    // int 7, 5000000000.0 as a long and 2.5 stays a double, so the receiving
                    // screen must read the matching type.
                    if (number == (int) number) {
                        intent.putExtra((String) entry.getKey(), (int) number);
                    } else if (number == (long) number) {
                        intent.putExtra((String) entry.getKey(), (long) number);
                    } else {
                        intent.putExtra((String) entry.getKey(), number);
                    }
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra((String) entry.getKey(), (Boolean) entry.getValue());
                }
            }
            if (activity != null) {
                activity.startActivity(intent);
            }
        } else {
            // Shown both for a class name that cannot be found and for a class the whitelist
            // rejects.
            ToastUtil.showMessage(activity, "数据发生错误,请重试");
        }
    }

    private static boolean isPushScreen(Class clss) {
        // The class must extend Activity so the intent can start it, and must then match a listed
        // name exactly or start with the package prefix, which also admits any subpackage.
        return Activity.class.isAssignableFrom(clss)
                && (PUSH_SCREENS.contains(clss.getName()) || clss.getName().startsWith(PUSH_PACKAGE));
    }
}
