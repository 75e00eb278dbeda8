/*
 * Shows a web page for the current user inside a pull-to-refresh container, with a progress bar
 * and an offline panel with a retry button. onCreateView inflates the layout once per fragment
 * instance and then calls initView. initView sets up the WebView, wires refresh through
 * initRefresh and, when online, starts a background thread. That thread waits for
 * MainActivity.bestLocation, then loads a URL built from the stored userId, MainActivity.lang and
 * the location fields. Pull-to-refresh and the retry button both check connectivity again before
 * reloading.
 */
package com.zenvarix.yituanapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvarix.yituanapp.config.GloballConfig;
import com.zenvarix.yituanapp.untils.NetworkUntils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Min2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Min2Fragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private  SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept across view recreation so the layout is inflated only the first time onCreateView runs
     * for this fragment instance.
     */
    private  View rootView = null;
    /**
     * Found in initView and given the swipe container through setViewGroup.
     */
    private  MyWebView mWebView;
    private  ProgressBar progressBar;
    /**
     * Made visible whenever a connectivity check fails; only the retry button path hides it again,
     * and only after a check succeeds.
     */
    private  LinearLayout notConnect;
    private  Button refeshVebview;
    private SharedPreferences sp;
    private String TAG = "ZenvarixHire";

    /**
     * The framework uses this no-argument constructor when it recreates the fragment.
     */
    public Min2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Min2Fragment.
     */
    // TODO: Rename and change types and number of parameters
    public static Min2Fragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so the framework can restore them after
        // recreating the fragment through the empty constructor.
        Min2Fragment fragment = new Min2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null){
            // Inflated with attachToRoot false because the container attaches it; on later calls
            // the cached rootView is reused, so the lookups and listener wiring below run again
            // against the same views.
            rootView = inflater.inflate(R.layout.fragment_min2, container, false);
        }
        sp = getContext().getSharedPreferences("yituan", Context.MODE_PRIVATE);

        progressBar = rootView.findViewById(R.id.progressBar);

        notConnect = rootView.findViewById(R.id.notConnect);

        refeshVebview   = rootView.findViewById(R.id.refeshVebview);
        refeshVebview.setOnClickListener(this);

        // initView must run after progressBar and notConnect are assigned, because its progress
        // callback and offline branch use them.
        initView();

        return rootView;
    }

    private void initView() {
        mWebView = rootView.findViewById(R.id.myWebview);

        // initRefresh assigns swipeRefreshLayout, so it has to run before the next line passes
        // that field to the WebView, which would otherwise receive null.
        initRefresh();
        mWebView.setViewGroup(swipeRefreshLayout);

        //用于设置webview滚动条的风格
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This cache mode is replaced by LOAD_DEFAULT further down, and the later call is the one
        // in effect.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);

        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        //可以打开js权限，不然Alert弹窗不显示。
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置缓存
        s.setAppCacheEnabled(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放，默认为true。是下面那个的前提。
        s.setSupportZoom(true);
        //自适应屏幕
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //显示缩放控件
        s.setDisplayZoomControls(true);
        //设置默认字体大小
        s.setDefaultFontSize(12);

        mWebView.getSettings().setJavaScriptEnabled(true);

        //设置网页加载的进度条
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, e.g. 40, sets the progress and shows
                // the bar, so a later reload makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });

        if( NetworkUntils.isNetWorkConnected(getContext()) ) {
            // Polling runs off the main thread because it sleeps. It checks
            // MainActivity.bestLocation once per second and stops after the first non-null value,
            // so a location set at 2.5 s is picked up at the 3 s check. An InterruptedException is
            // only printed and the loop goes on.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    boolean isLoaded = false;
                    // 等待定位结果后再加载页面
                    while (!isLoaded) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (MainActivity.bestLocation != null) {
                            isLoaded = true;
                            // Address, province, city and district are percent-encoded with
                            // Uri.encode because they may hold spaces or non-ASCII text; latitude,
                            // longitude, adCode and lang are appended as they are. A missing
                            // userId gives an empty id= value.
                            String phpurl = "https://www.shopnet.example/api/mine?id=" + sp.getString("userId", "")
                                    + "&lang=" + MainActivity.lang
                                    + "&lat=" + MainActivity.bestLocation.getLatitude()
                                    + "&address=" + Uri.encode(MainActivity.bestLocation.getAddress())
                                    + "&province=" + Uri.encode(MainActivity.bestLocation.getProvince())
                                    + "&city=" + Uri.encode(MainActivity.bestLocation.getCity())
                                    + "&district=" + Uri.encode(MainActivity.bestLocation.getDistrict())
                                    + "&cityCode=" + MainActivity.bestLocation.getAdCode()
                                    + "&lng=" + MainActivity.bestLocation.getLongitude();
                            // loadUrl is posted to the WebView because WebView methods must be
                            // called on the UI thread, not on this worker thread.
                            mWebView.post(() -> mWebView.loadUrl(phpurl));
                            Log.e(TAG, "run: " + phpurl);
                        }
                    }
                }
            }.start();
        } else {
            // When offline at setup, no load is scheduled and only the offline panel is shown.
            notConnect.setVisibility(View.VISIBLE);
        }

        // Exposes a MyJavascriptInterface object to page scripts as the global zenvarixNative.
        // This runs on the UI thread before any posted loadUrl can execute, so the interface is
        // present when the page first loads.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(getContext(), mWebView), "zenvarixNative");
    }

    public void initRefresh() {
        // Sets up the swipe container's colours, refresh listener and scroll callback; initView
        // depends on this method assigning swipeRefreshLayout.
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        // 设置进度条的渐变颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.bottomtabback);
        // 设置背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.black);
        // 设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 调用手势时调用
            @Override
            public void onRefresh() {
                // The gesture reloads only when connected; otherwise it shows the offline panel
                // instead.
                if( NetworkUntils.isNetWorkConnected(getContext()) ) {
                    mWebView.reload();
                } else {
                    notConnect.setVisibility(View.VISIBLE);
                }
                // 当有反应时，显示动画图标，并消失。
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops after GloballConfig.refreshSec milliseconds, whether
                        // or not the reload has finished.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, GloballConfig.refreshSec);
            }
        });
        // 当为子View WebView时，解决控件的冲突。
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Returning true while the page is scrolled down lets the WebView take the drag,
                // so a downward pull starts a refresh only at scrollY 0.
                return mWebView.getScrollY() > 0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.refeshVebview://手动刷新
                // When still offline the click does nothing and the panel stays visible.
                if( NetworkUntils.isNetWorkConnected(getContext()) ) {
                    notConnect.setVisibility(View.GONE);
                    mWebView.reload();
                }
                break;
        }
    }
}
