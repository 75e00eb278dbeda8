package com.zenvarix.yituanapp;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * What the app's pages reach as zenvarixNative.
 */
public class MyJavascriptInterface {

    private final Context context;

    public MyJavascriptInterface(Context context, WebView webView) {
        this.context = context;
    }

    /** navigation to a place, in the first map app installed */
    @JavascriptInterface
    public void startGuide(String lat, String lng, String destination) {
        new MapUtils(context);
        MapUtils.startGuide(context, lat, lng, destination);
    }

    @JavascriptInterface
    public void login() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
