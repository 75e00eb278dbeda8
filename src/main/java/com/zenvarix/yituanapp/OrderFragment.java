/*
 * Hosts one web page in a WebView inside a pull-to-refresh layout, with a progress bar and a "not
 * connected" panel with a retry button. onCreateView inflates the layout once and calls initView,
 * which configures the WebView and, if the device is online, starts a background thread that waits
 * for MainActivity.bestLocation and then loads pageUrl with the user id from the "yituan"
 * preferences plus language and location fields as query parameters. Subclasses pick the layout
 * and page through the protected constructor and can override onPageLoaded, which the progress
 * callback calls when loading reaches 100.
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
 * Use the {@link OrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay identical.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView before initView runs, because the loader thread reads "userId" from it.
     */
    private SharedPreferences sp;
    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private LinearLayout notConnect;
    private Button refeshVebview;
    /**
     * Kept across view recreation so the inflated layout is reused rather than inflated again.
     */
    private View rootView = null;
    private String TAG = "ZenvarixHire";
    private final int layoutId;
    private final String pageUrl;
    public OrderFragment() {
        // Required empty public constructor
        this(R.layout.fragment_home_fregment, "https://www.hire-portal.example/api/hire");
    }

    /** the pages that share this body give their layout and their page */
    protected OrderFragment(int layoutId, String pageUrl) {
        this.layoutId = layoutId;
        this.pageUrl = pageUrl;
    }

    /**
     * Found in initView from R.id.myWebview; every callback below reads it, so they only work
     * after onCreateView.
     */
    private MyWebView mWebView;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderFragment.
     */
    public static OrderFragment newInstance(String param1, String param2) {
        // Uses the no-argument constructor, so the instance always gets the default layout and
        // page.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built directly rather than through
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            if(rootView == null)
            {
                rootView = inflater.inflate(layoutId, container, false);
            }
            // Needs an attached context; getContext() returns null after the fragment is detached.
            sp = getContext().getSharedPreferences("yituan", Context.MODE_PRIVATE);

            progressBar = rootView.findViewById(R.id.progressBar);
            notConnect = rootView.findViewById(R.id.notConnect);

            refeshVebview = rootView.findViewById(R.id.refeshVebview);
            refeshVebview.setOnClickListener(this);
            // initView runs on every onCreateView call, even when rootView was reused, so
            // listeners are set again each time.
            initView();
        return rootView;
    }

    private void initView() {
        mWebView = rootView.findViewById(R.id.myWebview);
        initRefresh();
        // initRefresh must run first, since it assigns the swipeRefreshLayout passed here.
        mWebView.setViewGroup(swipeRefreshLayout);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //overwrite webviewclient
        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });


        //set cache, high renderpriority and JavaScript of webview
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        // Settings applied later win, so the effective cache mode is LOAD_DEFAULT, not the
        // LOAD_NO_CACHE set above.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDisplayZoomControls(true);
        webSetting.setDefaultFontSize(12);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // page loading progress
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only an exact 100 hides the bar and fires onPageLoaded; any lower value shows
                // the bar at that percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    onPageLoaded();
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Offline at start means no load is attempted; the retry button or a pull-to-refresh is
        // then the only way on.
        if (NetworkUntils.isNetWorkConnected(getContext()))
        {
            // Polling runs off the main thread so the one-second sleeps never block the UI.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    boolean isLoaded=false;
                    // wait until a location is available, then load the page with it
                    while (!isLoaded)
                    {
                        try {
                            // Sleeping comes before the check, so even a location that is already
                            // available is read about one second later.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(MainActivity.bestLocation!=null)
                        {
                            // For a stored userId "7" the URL starts "<pageUrl>?id=7&lang="
                            // followed by MainActivity.lang; with no stored id it becomes
                            // "?id=&lang=". Text fields are passed through Uri.encode, but the id,
                            // lang and numeric fields are appended as they are.
                            String baseUrl=pageUrl+"?id="+sp.getString("userId","")+"&lang="+MainActivity.lang;
                            String lat="&lat="+ MainActivity.bestLocation.getLatitude();
                            String address="&address="+Uri.encode(MainActivity.bestLocation.getAddress());
                            String province="&province="+Uri.encode(MainActivity.bestLocation.getProvince());
                            String city="&city="+Uri.encode(MainActivity.bestLocation.getCity());
                            String district="&district="+Uri.encode(MainActivity.bestLocation.getDistrict());//社区
                            String cityCode="&cityCode="+MainActivity.bestLocation.getAdCode();
                            String lng="&lng="+MainActivity.bestLocation.getLongitude();
                            // Parameter order is id, lang, lat, address, province, city, district,
                            // cityCode, lng.
                            String finalUrl=baseUrl+lat+address+province+city+district+cityCode+lng;
                            // loadUrl must run on the UI thread, so the call is posted to the
                            // WebView instead of being made from this thread.
                            mWebView.post(() -> mWebView.loadUrl(finalUrl));
                            Log.e(TAG, "run: "+finalUrl );
                            // Ends the loop, so the page is loaded once per thread, using the
                            // first location seen.
                            isLoaded=true;
                        }
                    }
                }
            }.start();
        } else
        {
            notConnect.setVisibility(View.VISIBLE);
        }
        // Registered straight away on the UI thread, while the first load only happens after at
        // least a one-second wait, so the page sees "zenvarixNative" from its first load.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(getContext(), mWebView), "zenvarixNative");
    }
    /** called when the page has loaded */
    protected void onPageLoaded() {
    }

    /**
     * Sets up pull-to-refresh; initView calls it before handing the layout to the WebView.
     */
    public void initRefresh() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        //SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(R.color.bottomtabback);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.black);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUntils.isNetWorkConnected(getContext())) {
                    // Reloads whatever page is currently shown; offline, the "not connected" panel
                    // is shown instead.
                    mWebView.reload();
                } else {
                    notConnect.setVisibility(View.VISIBLE);
                }

                // The spinner is cleared after a fixed GloballConfig.refreshSec milliseconds,
                // whether or not the reload has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, GloballConfig.refreshSec);
            }
        });

        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Refresh can start only when the page is scrolled to the top; any positive scroll
                // offset lets the WebView scroll instead.
                return mWebView.getScrollY() > 0;
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refeshVebview:
                // While still offline the tap does nothing and the panel stays visible.
                if (NetworkUntils.isNetWorkConnected(getContext())) {
                    notConnect.setVisibility(View.GONE);
                    mWebView.reload();
                }
                break;
            default:
                break;
        }

    }


}
