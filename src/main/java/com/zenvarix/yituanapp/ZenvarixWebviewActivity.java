/*
 * Loads one web page into a MyWebView with JavaScript and DOM storage on, shows load progress in a
 * bar, and exposes MyJavascriptInterface to the page as zenvarixNative. The address comes from
 * apiUrl(), which subclasses override; a value that GloballConfig.isURL accepts is loaded as it
 * is, and any other value is appended to SITE.
 */
package com.zenvarix.yituanapp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvarix.yituanapp.config.GloballConfig;

/**
 * Shows one of the app's web pages, given as the extra "apiUrl"; a path is taken against the app's site.
 */
public class ZenvarixWebviewActivity extends BaseActivity {

    private static final String SITE = "https://www.shop-app.example/";
    private ProgressBar progressBar;
    private MyWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvarix_webview);
        progressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.myWebview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so a new load brings the
                // bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this, mWebView), "zenvarixNative");

        String apiUrl = apiUrl();
        mWebView.loadUrl(GloballConfig.isURL(apiUrl) ? apiUrl : SITE + apiUrl);
    }

    /** the page to show */
    protected String apiUrl() {
        return getIntent().getStringExtra("apiUrl");
    }
}
