/*
 * Robolectric tests that drive the web page activity, the JavaScript bridge it registers as
 * zenvarixNative, and the account menu fragment. Each result is checked through shadows: the URL a
 * WebView last loaded, the intents queued by startActivity, toasts and view visibility. Navigation
 * is tested by installing, removing or registering map packages in the shadow package manager
 * between calls to startGuide. The static MainActivity.lang outlives a test, so the setup method
 * resets it before each one.
 */
package com.zenvarix.yituanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The web page screen, the pages' bridge, navigation and the account menu. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Each test runs on a new instance, so these fields bind to that test's application. The
     * fragment reads the logged-in user from this "yituan" file, as the employee test shows by
     * writing it before the menu is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("yituan", 0);

    /**
     * accountMenuWithNoOneLoggedInAsksToLogIn sets lang to "uy", and without this reset any test
     * run after it would see that language.
     */
    @Before
    public void chinese() {
        MainActivity.lang = "cn";
    }

    private static WebView webPage(Intent intent) {
        // setup() takes the activity through create, start and resume, so the page is already
        // loaded when the WebView is looked up.
        return Robolectric.buildActivity(ZenvarixWebviewActivity.class, intent).setup().get().findViewById(R.id.myWebview);
    }

    private MyJavascriptInterface bridge() {
        WebView page = webPage(new Intent(app, ZenvarixWebviewActivity.class).putExtra("apiUrl", "api/shop?id=7"));
        // The shadow WebView keeps the object the activity passed to addJavascriptInterface, so
        // the test calls the bridge directly without running any page script.
        return (MyJavascriptInterface) shadowOf(page).getJavascriptInterface("zenvarixNative");
    }

    @Test
    public void webPageScreenLoadsAbsoluteAndRelativeApiUrls() {
        WebView absolute = webPage(new Intent(app, ZenvarixWebviewActivity.class).putExtra("apiUrl", "https://www.shop-app.example/api/xieyi?lang=cn"));
        assertEquals("https://www.shop-app.example/api/xieyi?lang=cn", shadowOf(absolute).getLastLoadedUrl());
        WebView relative = webPage(new Intent(app, ZenvarixWebviewActivity.class).putExtra("apiUrl", "api/employee?id=1001&lang=cn"));
        assertEquals("https://www.shop-app.example/api/employee?id=1001&lang=cn", shadowOf(relative).getLastLoadedUrl());
    }

    /**
     * The ampersand, space and Chinese characters test escaping: the geo query must hold the
     * Uri.encode form, and the route's dname must decode back to exactly this string.
     */
    private static final String SHOP = "H&M 王府井店";

    @Test
    public void startGuideOpensTheFirstMapAppWithConvertedCoordinatesOrAGeoIntent() {
        MyJavascriptInterface bridge = bridge();
        bridge.startGuide("39.915", "116.404", SHOP);
        // getNextStartedActivity removes the intent it returns, so each later call reads the start
        // made by the step just before it. With no map package installed, the bridge falls back to
        // a geo: link with the coordinates unconverted.
        Intent geo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:39.915,116.404?q=" + Uri.encode(SHOP), geo.getData().toString());

        // With the AUTONAVI package installed, its route link is used instead of the geo link, and
        // dlat and dlon equal gcj02Encrypt of the input, for example 39.915 becomes about
        // 39.916404.
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapUtils.AUTONAVI_PACKAGENAME;
        shadowOf(app.getPackageManager()).installPackage(amap);
        bridge.startGuide("39.915", "116.404", SHOP);
        Uri route = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("androidamap", route.getScheme());
        // The 1e-4 tolerance allows for the converters returning float, which near 116 keeps only
        // about five decimal places.
        assertEquals(39.916404, Double.parseDouble(route.getQueryParameter("dlat")), 1e-4);
        assertEquals(116.410244, Double.parseDouble(route.getQueryParameter("dlon")), 1e-4);
        assertEquals(SHOP, route.getQueryParameter("dname"));

        // AUTONAVI is removed first so that the BAIDUMAP branch is the one reached.
        shadowOf(app.getPackageManager()).removePackage(MapUtils.AUTONAVI_PACKAGENAME);
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = MapUtils.BAIDUMAP_PACKAGENAME;
        shadowOf(app.getPackageManager()).installPackage(baidu);
        bridge.startGuide("39.915", "116.404", "天安门");
        Uri geocoder = shadowOf(app).getNextStartedActivity().getData();
        String[] bd09 = geocoder.getQueryParameter("location").split(",");
        // These expected values differ from bd09Encrypt of the raw input (39.921337, 116.410369 in
        // the conversion test), so the Baidu link does not carry that result.
        assertEquals(39.922699, Double.parseDouble(bd09[0]), 1e-4);
        assertEquals(116.416627, Double.parseDouble(bd09[1]), 1e-4);
        assertEquals("Baidu is told the coordinates are its own", "bd09ll", geocoder.getQueryParameter("coord_type"));

        // From here on, startActivity throws when no activity matches. The AUTONAVI and BAIDUMAP
        // packages declare no activities, so their links fail, and only the QQMAP activity
        // registered below can take a qqmap link. The assertion shows that the bridge moves on
        // after each failure.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).installPackage(amap);
        ComponentName qqMap = new ComponentName(MapUtils.QQMAP_PACKAGENAME, "com.tencent.map.Route");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qqMap);
        IntentFilter qqLinks = new IntentFilter();
        // An implicit intent given to startActivity resolves only to filters that declare
        // CATEGORY_DEFAULT.
        qqLinks.addCategory(Intent.CATEGORY_DEFAULT);
        qqLinks.addDataScheme("qqmap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qqMap, qqLinks);
        bridge.startGuide("39.915", "116.404", SHOP);
        assertEquals("where AMap and Baidu cannot take the link, the next map app is opened", "qqmap", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void startGuideWithNothingToTakeItShowsTheToast() {
        // Nothing is registered to take any intent, so with checking on even the geo fallback
        // fails, and the bridge ends by showing this toast.
        shadowOf(app).checkActivities(true);
        bridge().startGuide("39.915", "116.404", "天安门");
        assertEquals("请安装任意一个导航软件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coordinateConversionsMatchKnownPoints() {
        // Both converters take latitude then longitude and return the two values as floats in that
        // same order.
        float[] gcj = MapUtils.gcj02Encrypt(39.915, 116.404);
        assertEquals(39.916404, gcj[0], 1e-4);
        assertEquals(116.410244, gcj[1], 1e-4);
        float[] bd = MapUtils.bd09Encrypt(39.915, 116.404);
        assertEquals(39.921337, bd[0], 1e-4);
        assertEquals(116.410369, bd[1], 1e-4);
    }

    @Test
    public void loginFromAPageOpensLoginActivity() {
        bridge().login();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private ActivityController<FragmentActivity> mine() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment and builds its views before returning, so the tests can
        // find them at once. The controller is returned so that a test can pause and resume the
        // host later.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance("", "")).commitNow();
        return host;
    }

    @Test
    public void accountMenuWithNoOneLoggedInAsksToLogIn() {
        MainActivity.lang = "uy";
        FragmentActivity host = mine().get();
        assertEquals("تىىملىتىڭ كىرىڭ", ((TextView) host.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.btnEmployee).getVisibility());
        // With no user saved, the fragment starts LoginActivity by itself while it is being built,
        // before any tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.userName).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountMenuOfAnEmployeeOpensItsPagesAndExits() {
        // userType "2" is the value that shows the employee buttons, and userId supplies the id
        // that goes into the page URLs below.
        prefs.edit().putString("userName", "阿丽亚").putString("userId", "1001").putString("userType", "2").commit();
        ActivityController<FragmentActivity> screen = mine();
        FragmentActivity host = screen.get();
        assertEquals("阿丽亚", ((TextView) host.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.btnEmployee).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        host.findViewById(R.id.btnEmployee).performClick();
        assertEquals("api/employee?id=1001&lang=cn", shadowOf(app).getNextStartedActivity().getStringExtra("apiUrl"));

        host.findViewById(R.id.btnShopType).performClick();
        Intent shopTypes = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopTypeActivity.class.getName(), shopTypes.getComponent().getClassName());
        // The intent from the menu is given to a real ShopTypeActivity to check the page URL it
        // builds from userId 1001 and lang cn.
        WebView page = Robolectric.buildActivity(ShopTypeActivity.class, shopTypes).setup().get().findViewById(R.id.myWebview);
        assertEquals("https://www.shop-app.example/api/shopType?id=1001&lang=cn", shadowOf(page).getLastLoadedUrl());

        host.findViewById(R.id.btnExit).performClick();
        // Exit empties the whole preferences file, not only the user keys.
        assertEquals(0, prefs.getAll().size());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putString("userName", "王伟").putString("userId", "1002").putString("userType", "1").commit();
        // Pausing and resuming the same host makes the fragment read the newly saved user. With
        // userType "1", both employee buttons end up hidden.
        screen.pause().resume();
        assertEquals("a user who is no employee, back from logging in", View.GONE, host.findViewById(R.id.btnEmployee).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.btnEmployeeShop).getVisibility());
    }
}
