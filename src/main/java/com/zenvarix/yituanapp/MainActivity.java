/*
 * Runs the app's main screen: five tab fragments in a ViewPager2 behind a custom bottom tab bar,
 * one shared current location in the static bestLocation, and a two-language UI whose choice is
 * kept in SharedPreferences. onCreate loads the province/city/area JSON for the manual picker,
 * seeds bestLocation with a fixed default, schedules a pager build, then starts AMap location.
 * While isAutoLocation is true, each successful fix replaces bestLocation and, if isInitViewPager
 * is false, rebuilds the pager two seconds later; picking an area in the three-level picker
 * replaces it instead and turns auto-location off. Search, QR scanning and language toggling read
 * the static lang and bestLocation, and a language toggle relaunches the app.
 */
package com.zenvarix.yituanapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenvarix.yituanapp.bean.Area;
import com.zenvarix.yituanapp.bean.City;
import com.zenvarix.yituanapp.bean.JsonRootBean;
import com.zenvarix.yituanapp.config.GloballConfig;
import com.zenvarix.yituanapp.untils.GetJsonDataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


/**
 * Acts as the click listener for every header and tab view and as the AMap listener that receives
 * location fixes in onLocationChanged.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    public static Activity curActivity;
    private SharedPreferences sp;
    private ImageView homePic, hotelPic, shopPic, orderPic, minePic, sreach, scan;
    private TextView homeText, hotelText, shopText, orderText, mineText;
    private LinearLayout tbHome, tbHotel, tbShop, tbOrder, tbMine, mainLlayout;
    private ViewPager2 homeViewPager;
    private TextView tvAdress;
    private ImageView changelang;
    private ImageView editAdress;
    private SharedPreferences.Editor mEditor;
    /**
     * Static so other classes can read the current language; the "uy" initial value is replaced in
     * onCreate by the stored value, which defaults to "cn". Code here only tests for "uy" or "cn".
     */
    public static String lang = "uy";
    private static Boolean langChanged = false;
    public static String isRead;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1;
    /**
     * Shared, static scratch list: checkPermission clears it on each call, so it holds only the
     * permissions still missing from the latest check.
     */
    static List<String> mPermissionList = new ArrayList<>();

    boolean gps_enabled = false;
    boolean network_enabled = false;
    private LocationManager locationManager;
    private String locationProvider;
    private LocationListener locationListener;
    private AMapLocationListener locationContinueListener;
    private Boolean locationStarted = false;


    private String TAG = "Zenvarix";
    /**
     * Null until startAMapLocation first runs, and replaced on every later run; onResume, onPause
     * and onDestroy act on whichever client is current.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public String[] permissions;

    private Timer timer;
    /**
     * The location every feature reads, such as the search URL and the address dialog. It is
     * replaced as a whole by onCreate's default, by each fix while auto-location is on, and by the
     * area picker.
     */
    public static AMapLocation bestLocation;


    /**
     * Static so the static reinitViewPager can reach it; it is created in onCreate, so it is null
     * until the first onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler;



    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The AMap SDK requires privacy consent to be recorded before an AMapLocationClient is
        // constructed, and autoLocation at the end of this method builds one.
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);

        // The no-argument Handler binds to the main thread's looper, so posted messages run on the
        // UI thread. Only what == 5 does anything (a pager rebuild); any other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 5){
                    initViewPager();
                }
            }
        };
        Log.e(TAG, "onCreate: " + getPackageName());

        // Views must be bound first because setLang below writes to the tab labels and the
        // language icon.
        initView();

        sp = getSharedPreferences("yituan", Context.MODE_PRIVATE);
        mEditor = sp.edit();
        // Reads the stored language before initJsonData runs, because that method picks each
        // picker name by lang.
        lang = sp.getString("lang", "cn");
        setLang(lang);

        initJsonData();
        isAutoLocation = false;

        // Default location used until a real one is available
        AMapLocation aMapLocation = new AMapLocation("network");
        // bestLocation points at the same object, so the setters below fill it in. The place text
        // depends on lang, while the ad code 650100 and the coordinates are fixed.
        bestLocation = aMapLocation;
        aMapLocation.setAddress(lang.equals("uy")?"\u0626\u06c8\u0631\u06c8\u0645\u0686\u0649":"乌鲁木齐");
        aMapLocation.setProvince(lang.equals("uy")?"\u0634\u0649\u0646\u062c\u0627\u06ad":"新疆");
        aMapLocation.setCity(lang.equals("uy")?"\u0626\u06c8\u0631\u06c8\u0645\u0686\u0649":"乌鲁木齐");
        aMapLocation.setDistrict(lang.equals("uy")?"\u0626\u06c8\u0631\u06c8\u0645\u0686\u0649":"乌鲁木齐");
        aMapLocation.setAdCode("650100");
        aMapLocation.setLongitude(87.616848);
        aMapLocation.setLatitude(43.825592);
        tvAdress.setText(aMapLocation.getAddress());
        // Builds the pager two seconds later from the default location, whether or not a fix has
        // arrived.
        tvAdress.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        },2000);
        isInitViewPager = true;
        mainLlayout = findViewById(R.id.mainLlayout);
        // Auto-location is switched on only after the default is in place. autoLocation then
        // resets isInitViewPager to false, so the first successful fix also schedules a rebuild.
        isAutoLocation = true;
        autoLocation();






    }

    /**
     * True once the pager has been built for the current location. onLocationChanged schedules a
     * rebuild only while it is false, and autoLocation clears it.
     */
    private boolean isInitViewPager = false;

    /**
     * Entry point for other classes; the what = 5 message makes the rebuild run on the main thread
     * through handler. It needs onCreate to have run so that handler exists.
     */
    public static void reinitViewPager() {
        Message msg = new Message();
        msg.what = 5;
        handler.sendMessage(msg);
    }

    /**
     * Each call creates five new fragments and a new adapter, replacing whatever the pager showed
     * before.
     */
    private void initViewPager() {

        // Loading dialog failures are caught so the pager is still built.
        try {
            LoadingDialog.getInstance(this).show();
            LoadingDialog.getInstance(this).setTitleText(lang.equals("cn")?"正在初始化界面...":"\u0628\u0649\u0631 \u062a\u06d5\u0631\u06d5\u067e \u0642\u06d0\u0644\u0649\u06cb\u0627\u062a\u0649\u062f\u06c7...");
        } catch (Exception e) {
            e.printStackTrace();
        }


        homeViewPager = findViewById(R.id.vpHome);
        // A limit of 5 is at least the number of pages, so each tab stays created once it has been
        // built.
        homeViewPager.setOffscreenPageLimit(5);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new HotelFragment());
        fragments.add(new ShopFragment());
        fragments.add(new OrderFragment());
        fragments.add(new Min2Fragment());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        homeViewPager.setAdapter(viewPagerAdapter);

        //监听viewpager2 是否滑动

        homeViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Fires for both programmatic setCurrentItem calls and page changes, so the tab
                // bar styling follows the page.
                changeSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        //禁止左右滑动
        homeViewPager.setUserInputEnabled(false);
    }

    /**
     * Binds the header and tab views and routes all of their clicks to onClick, which dispatches
     * on the view id.
     */
    private void initView() {
        homePic = findViewById(R.id.homePic);
        homeText = findViewById(R.id.homeText);
        hotelPic = findViewById(R.id.hotelPic);
        hotelText = findViewById(R.id.hotelText);
        shopPic = findViewById(R.id.shopPic);
        shopText = findViewById(R.id.shopText);
        orderPic = findViewById(R.id.orderPic);
        orderText = findViewById(R.id.orderText);
        minePic = findViewById(R.id.minePic);
        mineText = findViewById(R.id.mineText);

        tbHome = findViewById(R.id.tbHome);
        tbHotel = findViewById(R.id.tbHotel);
        tbShop = findViewById(R.id.tbShop);
        tbOrder = findViewById(R.id.tbOrder);
        tbMine = findViewById(R.id.tbMine);

        changelang = findViewById(R.id.changelang);
        sreach = findViewById(R.id.sreach);
        scan = findViewById(R.id.scan);

        editAdress = findViewById(R.id.editAdress);
        tvAdress = findViewById(R.id.adress);

        editAdress.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
        tbHome.setOnClickListener(this);
        tbHotel.setOnClickListener(this);
        tbShop.setOnClickListener(this);
        tbOrder.setOnClickListener(this);
        tbMine.setOnClickListener(this);
        changelang.setOnClickListener(this);
        sreach.setOnClickListener(this);
        scan.setOnClickListener(this);


    }

    /**
     * initColor must run first: it resets the four other tabs, and this switch then styles the
     * chosen one white with its selected icon. A position outside 0 to 4 only logs.
     */
    private void changeSelect(Integer position) {
        Log.e(TAG, "changeSelect: " + position);
        initColor(position);

        switch (position) {
            case 0:
                Log.e(TAG, "position: " + position);
                homeText.setTextColor(ContextCompat.getColor(this, R.color.white));
                homePic =  findViewById(R.id.homePic);
                homePic.setImageResource(R.mipmap.home_selected);
                break;
            case 1:
                Log.e(TAG, "position: " + position);
                hotelText.setTextColor(ContextCompat.getColor(this, R.color.white));
                hotelPic = findViewById(R.id.hotelPic);
                hotelPic.setImageResource(R.mipmap.hotel_selected);
                break;
            case 2:
                Log.e(TAG, "position: " + position);
                shopText.setTextColor(ContextCompat.getColor(this, R.color.white));
                shopPic = findViewById(R.id.shopPic);
                shopPic.setImageResource(R.mipmap.store_selected);
                break;
            case 3:
                Log.e(TAG, "position: " + position);
                orderText.setTextColor(ContextCompat.getColor(this, R.color.white));
                orderPic.setImageResource(R.mipmap.sms_selected);
                break;
            case 4:
                Log.e(TAG, "position: " + position);
                mineText.setTextColor(ContextCompat.getColor(this, R.color.white));
                minePic = findViewById(R.id.minePic);
                minePic.setImageResource(R.mipmap.mine_selected);
                break;
        }
    }


    /**
     * Resets every tab except the given position to its plain icon and bottomcolor text, and
     * leaves that position untouched for the caller to style. For example, position 2 resets the
     * home, hotel, order and mine tabs.
     */
    private void initColor(int position) {
        switch (position) {
            case 0:
                hotelPic.setImageResource(R.mipmap.hotel);
                shopPic.setImageResource(R.mipmap.store);
                orderPic.setImageResource(R.mipmap.sms);
                minePic.setImageResource(R.mipmap.mine);

                hotelText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                shopText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                orderText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                mineText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));

                break;
            case 1:
                homePic.setImageResource(R.mipmap.home);
                shopPic.setImageResource(R.mipmap.store);
                orderPic.setImageResource(R.mipmap.sms);
                minePic.setImageResource(R.mipmap.mine);

                homeText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                shopText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                orderText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                mineText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                break;
            case 2:
                homePic.setImageResource(R.mipmap.home);
                hotelPic.setImageResource(R.mipmap.hotel);
                orderPic.setImageResource(R.mipmap.sms);
                minePic.setImageResource(R.mipmap.mine);

                homeText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                hotelText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                orderText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                mineText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                break;
            case 3:
                homePic.setImageResource(R.mipmap.home);
                hotelPic.setImageResource(R.mipmap.hotel);
                shopPic.setImageResource(R.mipmap.store);
                minePic.setImageResource(R.mipmap.mine);
                homeText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                hotelText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                shopText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                mineText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                break;
            case 4:
                homePic.setImageResource(R.mipmap.home);
                hotelPic.setImageResource(R.mipmap.hotel);
                shopPic.setImageResource(R.mipmap.store);
                orderPic.setImageResource(R.mipmap.sms);
                homeText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                hotelText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                shopText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));
                orderText.setTextColor(ContextCompat.getColor(this, R.color.bottomcolor));

                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Both the edit icon and the address text open the same location dialog.
        switch (v.getId()) {
            case R.id.editAdress:
                editAdress();
                break;
            case R.id.adress:
                editAdress();
                break;
            case R.id.changelang:
                toggleLang();
                break;
            case R.id.sreach:
                Intent search = new Intent(this, ZenvarixWebviewActivity.class);
                // The search URL carries the stored userId (empty if none was saved), the
                // language, and each bestLocation field. Text fields are URL-encoded, while
                // coordinates and the ad code are appended as they are.
                search.putExtra("apiUrl", "https://www.shop-portal.example/api/sreach?id=" + sp.getString("userId", "") + "&lang=" + lang + "&lat="+bestLocation.getLatitude()+"&address="+Uri.encode(bestLocation.getAddress())+"&province="+Uri.encode(bestLocation.getProvince())+"&city="+Uri.encode(bestLocation.getCity())+"&district="+Uri.encode(bestLocation.getDistrict())+"&areaCode="+bestLocation.getAdCode()+"&lng="+bestLocation.getLongitude());
                startActivity(search);
                break;
            case R.id.scan:
                scan();
                break;
            case R.id.tbHome:
                // homeViewPager is assigned only in initViewPager, so a tap in the first two
                // seconds throws, and the exception is caught here. setCurrentItem also triggers
                // onPageSelected, which applies the same styling.
                try {
                    homeViewPager.setCurrentItem(0);
                    initColor(0);
                    homeText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    homePic.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tbHotel:
                try {
                    homeViewPager.setCurrentItem(1);
                    initColor(1);
                    hotelText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    hotelPic.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tbShop:
                try {
                    homeViewPager.setCurrentItem(2);
                    initColor(2);
                    shopText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    shopPic.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tbOrder:
                try {
                    homeViewPager.setCurrentItem(3);
                    initColor(3);
                    orderText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    orderPic.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tbMine:
                try {
                    homeViewPager.setCurrentItem(4);
                    initColor(4);
                    mineText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    minePic.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Kept so autoLocation can dismiss it; it is null until editAdress first runs, which is why
     * that dismiss call sits in a try.
     */
    private AlertDialog picAreaAlert;
    /**
     * Shows the current address and offers two paths. The negative button hides the loading dialog
     * and opens areaPicker for a manual choice. The positive button clears isInitViewPager, turns
     * auto-location on and restarts location, so the next fix rebuilds the pager.
     */
    public void editAdress() {
        String adress;
        try {
            // Falls back to an empty address if reading bestLocation throws.
            adress = bestLocation.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
             adress = "";
        }

        picAreaAlert = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(lang.equals("cn") ? "提示" : "\u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634")
                .setMessage(lang.equals("cn") ? ("请选择自动定位或自行选择位置." + "\n" + " 当前位置：" + adress) : "\u0626\u0627\u067e\u062a\u06c7\u0645\u0627\u062a\u0649\u06ad \u0626\u0648\u0631\u06c7\u0646 \u0628\u06d5\u0644\u06af\u0649\u0644\u06d5\u0634\u0646\u0649 \u064a\u0627\u0643\u0649 \u0626\u06c6\u0632\u0649\u06ad\u0649\u0632 \u062a\u0627\u0644\u0644\u0627\u0634\u0646\u0649 \u0628\u06d0\u0633\u0649\u06ad " + "\n" + " \u06be\u0627\u0632\u0649\u0631\u0642\u0649 \u0626\u0648\u0631\u0646\u0649\u06ad\u0649\u0632:  " + "\n" + adress)
                .setNegativeButton(lang.equals("cn") ? "自行选择位置" : "\u0626\u06c6\u0632\u06c8\u0645 \u062a\u0627\u0644\u0644\u0627\u064a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            LoadingDialog.getInstance(getApplicationContext()).hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        areaPicker();
                    }
                })
                .setPositiveButton(lang.equals("cn") ? "自动定位"  : "\u0626\u0627\u067e\u062a\u06c7\u0645\u0627\u062a\u0649\u06ad \u0626\u0648\u0631\u06c7\u0646 \u0628\u06d5\u0644\u06af\u0649\u0644\u06d5\u0634", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isInitViewPager = false;
                        isAutoLocation = true;
                        autoLocation();
                    }
                })
                .show();

    }

    /**
     * Dismisses the address dialog if one exists, asks for any missing permissions, then restarts
     * the location client. The permission request is asynchronous, so startAMapLocation does not
     * wait for it. Until location permission is granted, AMap reports a permission error to
     * onLocationChanged.
     */
    public void autoLocation() {
        isInitViewPager = false;
        try {
          picAreaAlert.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
//      checkPermission方法，检查动态安全权限
        permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE

        };




        checkPermission(MainActivity.this, permissions, lang.equals("uy") ? "\u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634" : "提示", lang.equals("uy") ? "\u0626\u0648\u0631\u0646\u0649\u06ad\u0649\u0632\u0646\u0649 \u0628\u06d5\u0644\u06af\u0644\u06d5\u0634 \u0626\u0627\u0631\u0642\u0644\u0649\u0642 \u0633\u0649\u0632\u06af\u06d5 \u062a\u06d0\u062e\u0649\u0645\u06c7 \u064a\u0627\u062e\u0649\u0634\u0649 \u0645\u06c7\u0644\u0627\u0632\u0649\u0645\u06d5\u062a \u0642\u0649\u0644\u0627\u0644\u0627\u064a\u0645\u0649\u0632" : "我们获取您的位置之后才能为您展示周围的经营场所！");

        try {
            startAMapLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks camera permission, then starts the ZXing scanner at once without waiting for the
     * answer. The result arrives in onActivityResult.
     */
    public void scan() {
        permissions = new String[]{
                Manifest.permission.CAMERA
        };
        checkPermission(MainActivity.this,permissions,lang.equals("uy") ? "\u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634" : "提示",lang.equals("uy") ? "\u0626\u0627\u067e\u0631\u0627\u062a \u0626\u0649\u0634\u0644\u0649\u062a\u0649\u0634 \u06be\u0648\u0642\u06c7\u0642\u0649\u0646\u0649 \u0628\u0649\u0631\u0649\u06ad" : "请您同意使用相机权限");
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        // The prompt is a fixed string, used whatever lang is.
        integrator.setPrompt("\u0633\u0649\u0643\u0627\u0646\u0649\u0631\u0644\u0627\u06ad");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();

    }

    /**
     * parseActivityResult returns null for results that are not from the scanner, and those go to
     * super. A cancelled scan has null contents and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                Intent scanres = new Intent(this, ZenvarixWebviewActivity.class);
                // Text that GloballConfig.isURL accepts is opened directly. Any other text is
                // URL-encoded into the scan-result endpoint's res parameter.
                if (GloballConfig.isURL(result.getContents())) {
                    scanres.putExtra("apiUrl", result.getContents());
                } else {
                    scanres.putExtra("apiUrl", "https://www.shop-portal.example/api/scanres?res=" + Uri.encode(result.getContents()));

                }
                startActivity(scanres);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any value other than "uy" is treated as "cn" and stored as "cn". commit writes
     * synchronously. The static lang field is not changed here, so callers set it themselves, as
     * onCreate does.
     */
    private void setLang(String lang0) {
        if (lang0.equals("uy")) {
            mEditor.putString("lang", "uy");
            mEditor.commit();

            changelang.setImageResource(R.mipmap.weiyu);


            homeText.setText("\u0628\u0627\u0634\u0628\u06d5\u062a");
            hotelText.setText("\u064a\u0627\u062a\u0627\u0642");
            shopText.setText("\u062f\u06c7\u0643\u0643\u0627\u0646");
            orderText.setText("\u0626\u06c7\u0686\u06c7\u0631");
            mineText.setText("\u0645\u0649\u0646\u0649\u06ad");

        } else {
            mEditor.putString("lang", "cn");
            mEditor.commit();

            changelang.setImageResource(R.mipmap.zhongwen);

            homeText.setText("首页");
            hotelText.setText("住宿");
            shopText.setText("店铺");
            orderText.setText("分类");
            mineText.setText("我的");
        }


    }



    /**
     * Flips the static lang, saves it with apply (asynchronous), and relabels the tabs. Dialog
     * texts and the picker names built in initJsonData keep the old language until restartApp
     * relaunches the app.
     */
    private void toggleLang() {
        if (lang.equals("uy")) {
            lang = "cn";
            mEditor.putString("lang", "cn");
            mEditor.apply();
            langChanged = true;
            changelang.setImageResource(R.mipmap.zhongwen);

            homeText.setText("首页");
            hotelText.setText("住宿");
            shopText.setText("店铺");
            orderText.setText("分类");
            mineText.setText("我的");


        } else {
            lang = "uy";
            mEditor.putString("lang", "uy");
            mEditor.apply();
            langChanged = true;
            changelang.setImageResource(R.mipmap.weiyu);

            homeText.setText("\u0628\u0627\u0634\u0628\u06d5\u062a");
            hotelText.setText("\u064a\u0627\u062a\u0627\u0642");
            shopText.setText("\u062f\u06c7\u0643\u0643\u0627\u0646");
            orderText.setText("\u0626\u06c7\u0686\u06c7\u0631");
            mineText.setText("\u0645\u0649\u0646\u0649\u06ad");


        }
        restartApp();
    }

    /**
     * After 100 ms on the main looper, starts the package's launch intent with CLEAR_TOP. This
     * needs a launcher activity, because getLaunchIntentForPackage returns null without one.
     */
    public  void  restartApp(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);

            }
        }, 100);
    }

    /**
     * Collects the permissions that are not yet granted; if none are missing, nothing happens.
     * Otherwise, if the system says a rationale should be shown for the first missing permission,
     * the explanation dialog asks first; if not, the system request is made directly.
     */
    public void checkPermission(Context context, String[] permissionItem, String title, String content) {
        mPermissionList.clear();//清空已经允许的没有通过的权限。
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissionItem.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissionItem[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissionItem[i]);//添加没通过的权限
            }
        }
        /**
         * 判断是否有权限未通过
         */
        if (!mPermissionList.isEmpty()) { //mPermissionList中不是空，则有权限没有通过
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showExplanation(title, content, permissions, PERMISSION_REQUEST);
            } else {
                requestPermission(permissions, PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 当权限没有授予时，说明之前询问过一次权限，但被拒绝。
     * 需要做一些解释来告诉用户权限的申请目的。
     */
    private void showExplanation(String title, String content, final String[] permissions, final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(lang.equals("uy") ? "\u0642\u0648\u0634\u06c7\u0644\u0649\u0645\u06d5\u0646" : "同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        requestPermission(permissions, permissionRequestCode);
                    }
                });
        builder.setNegativeButton(lang.equals("uy") ? "\u0642\u0648\u0634\u06c7\u0644\u0645\u0627\u064a\u0645\u06d5\u0646" : "不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.create().show();
    }

    private void requestPermission(String[] permissions, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }

    /**
     * A result for PERMISSION_REQUEST does nothing beyond the super call; location is not
     * restarted here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Destroys any previous client so only one stays active, then starts a Battery_Saving client
     * that reports to this activity every 10000 ms (one fix about every 10 s) until it is stopped.
     * Callers wrap it in try because construction can throw.
     */
    private void  startAMapLocation() throws Exception {
        /**
         *
         * 进行定位操作
         */
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);


        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求


        // 启动定位
        mlocationClient.startLocation();

    }

    /**
     * Makes the "turn on location" toast appear only once per activity instance.
     */
    private boolean isOpenLm = false;

    /**
     * A successful fix in auto mode replaces bestLocation and shows its district. A permission
     * error shows a toast once. Other errors and a null location are only logged, and bestLocation
     * stays as it was.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {


        if (location != null) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                Log.e(TAG, "AMapOnLocationChanged: " + location.toString());
                if (isAutoLocation) {
                    bestLocation = location;
                    tvAdress.setText(location.getDistrict());
                    // isInitViewPager turns true only when the delayed runnable runs, so a fix
                    // arriving within those two seconds would schedule another rebuild.
                    if (!isInitViewPager) {
                        tvAdress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initViewPager();
                                isInitViewPager = true;
                            }
                        },2000);
                    }

                } else {
                    // In manual mode, fixes stop the client so a picked area is not overwritten.
                    // onResume restarts the client, and the next fix stops it again.
                    mlocationClient.stopLocation();
                    return;
                }

            } else if (location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                if (!isOpenLm) {
                    Toast.makeText(this, lang.equals("uy") ? "\u0626\u0648\u0631\u06c7\u0646 \u0628\u06d5\u0644\u06af\u0649\u0644\u06d5\u0634 \u0626\u0649\u0642\u062a\u0649\u062f\u0627\u0631\u0649\u0646\u0649 \u0626\u06d0\u0686\u0649\u06ad" : "请打开定位功能", Toast.LENGTH_SHORT).show();
                    isOpenLm = true;
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        } else {
            Log.e(TAG, "onLocationChanged: 没有获得权限");
        }
    }

    /**
     * Feeds the picker the name lists from initJsonData. The chosen indices are then used on the
     * bean lists, which works because both were filled in the same order.
     */
    @SuppressLint("ResourceType")
    private void areaPicker() {

        Typeface mtf = Typeface.createFromAsset(getAssets(),"fonts/UKIJCJK.TTF");

        OptionsPickerView pvOptions;
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String str = rootItems.get(options1).getAreaName()
                        + cityItems.get(options1).get(options2).getAreaName()
                        + areaItems.get(options1).get(options2).get(options3).getAreaName();

                isAutoLocation = false;

                AMapLocation aMapLocation = new AMapLocation("network");
                bestLocation = aMapLocation;
                aMapLocation.setAddress(str);
                aMapLocation.setProvince(rootItems.get(options1).getAreaName());
                aMapLocation.setCity(cityItems.get(options1).get(options2).getAreaName());
                aMapLocation.setDistrict(areaItems.get(options1).get(options2).get(options3).getAreaName());
                aMapLocation.setAdCode(areaItems.get(options1).get(options2).get(options3).getAreaCode());
                // The area center is read as "longitude,latitude": "87.6,43.8" gives longitude
                // 87.6 and latitude 43.8.
                String[] center = areaItems.get(options1).get(options2).get(options3).getCenter().split(",");
                aMapLocation.setLongitude(Double.parseDouble(center[0]));
                aMapLocation.setLatitude(Double.parseDouble(center[1]));
                tvAdress.setText(bestLocation.getAddress());
                tvAdress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViewPager();
                        isInitViewPager = true;
                    }
                },2000);
            }
        })
                .setTitleText(lang.equals("cn") ? "城市选择" : "\u0634\u06d5\u06be\u06d5\u0631 \u062a\u0627\u0644\u0644\u0627\u06ad")
                .setCancelText(lang.equals("cn") ? "取消" : "\u0628\u0649\u0643\u0627\u0631 \u0642\u0649\u0644\u0649\u0634")
                .setSubmitText(lang.equals("cn") ? "确定" : "\u0645\u06c7\u0642\u06c7\u0645\u0644\u0627\u0634")
                .setTypeface(mtf)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setOutSideCancelable(false);

        pvOptions  = optionsPickerBuilder.build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * True means fixes replace bestLocation; false means a fix stops the client instead.
     */
    private boolean isAutoLocation = true;

    /**
     * Parallel lists: index i of rootItems matches options1Items[i], cityItems[i][j] matches
     * options2Items[i][j], and areaItems[i][j][k] matches options3Items[i][j][k]. The bean lists
     * hold objects, and the option lists hold the names in the language current at load time.
     */
    private List<JsonRootBean> rootItems = new ArrayList<>();
    private List<List<City>> cityItems = new ArrayList<>();
    private List<List<List<Area>>> areaItems = new ArrayList<>();
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Parses province.json from assets with Gson into province beans, then fills the six lists one
     * province at a time. The lists are never cleared, so a second call would append duplicates.
     */
    private void initJsonData() {//解析数据

        String jsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        Gson gson = new Gson();
        List<JsonRootBean> jsonBean = gson.fromJson(jsonData, new TypeToken<List<JsonRootBean>>() {
        }.getType());
        /**
         * 添加省份数据
         */

        for (JsonRootBean rootBean : jsonBean) {
            rootItems.add(rootBean);
            options1Items.add(lang.equals("cn") ? rootBean.getAreaName() : rootBean.getAreaUyName());
            List<City> cityList = rootBean.getCity();
            List<String> cityNames = new ArrayList<>();
            List<List<Area>> allAreaItems = new ArrayList<>();
            List<List<String>> allAreaItemString = new ArrayList<>();
            //遍历市
            for (City cityItem : cityList) {
                List<Area> areaList = cityItem.getArea();
                allAreaItems.add(areaList);
                cityNames.add(lang.equals("cn") ? cityItem.getAreaName() : cityItem.getAreaUyName());
            }
            cityItems.add(cityList);
            areaItems.add(allAreaItems);
            options2Items.add(cityNames);
            //遍历县
            for (List<Area> areaList : allAreaItems) {
                List<String> areaNames = new ArrayList<>();
                for (Area area : areaList) {
                    areaNames.add(lang.equals("cn") ? area.getAreaName() : area.getAreaUyName());
                }
                allAreaItemString.add(areaNames);
            }
            options3Items.add(allAreaItemString);
        }


    }


    @Override
    protected void onResume() {
        // Starts location updates each time the activity comes back. Before the first
        // startAMapLocation, mlocationClient is null and the exception is caught.
        sp = getSharedPreferences("yituan", Context.MODE_PRIVATE);
        try {
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops location updates while the activity is not in the foreground.
        try {
            mlocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Static and adds FLAG_ACTIVITY_NEW_TASK, so any Context can open this app's details page in
     * system settings.
     */
    public static void toPermissionSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);

            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * OkHttp runs this callback on a background thread, so the body text reaches the main thread
     * through handler as a what = 1 message, which handleMessage ignores.
     */
    private void checkFix() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.shop-portal.example/api/getFix")
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onResponse: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Message message = new Message();
                message.what = 1;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Destroys the location client so no more fixes come to this activity, after clearing the
        // LoadingDialog instance.
        super.onDestroy();
        LoadingDialog.setInstance(null);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
