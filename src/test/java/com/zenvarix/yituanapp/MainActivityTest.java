/*
 * Builds MainActivity under Robolectric with a stored userId and checks its pages, tab bar,
 * language toggle, location handling, district picker, search and scan. start() sets the activity
 * up and advances the paused main looper three seconds so its pages exist. page() finds a page's
 * WebView by fragment class. loadedUrl() polls, because each page's URL is built on a loader
 * thread and only then loaded on the main thread. Before each test the static LoadingDialog is
 * cleared and userId "1001" is stored, which shows up as id=1001 in every URL checked.
 */
package com.zenvarix.yituanapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen, its pages, language, location, place picker, search and scan. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The query part for the default place, before any location fix. Tests compare whole decoded
     * URLs, so the parameter order here must match the app's.
     */
    private static final String PLACE = "&lat=43.825592&address=乌鲁木齐&province=新疆&city=乌鲁木齐&district=乌鲁木齐";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        LoadingDialog.setInstance(null);
        app.getSharedPreferences("yituan", 0).edit().putString("userId", "1001").commit();
    }

    /** MainActivity as LounchActivity opens it, once its pages are set up */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs looper messages due within three seconds of looper time, which the tests expect to
        // cover setting up the pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    static WebView page(MainActivity main, Class<? extends Fragment> type) {
        // ViewPager2's FragmentStateAdapter adds its pages to this fragment manager, so only pages
        // already created can be found; any other class ends in the AssertionError below.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                // requireView throws if the fragment has no view yet.
                return fragment.requireView().findViewById(R.id.myWebview);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** the URL the page was asked to load, once its loader thread has handed it to the main thread */
    static String loadedUrl(MainActivity main, Class<? extends Fragment> type) throws InterruptedException {
        WebView page = page(main, type);
        // At most 100 rounds of 50 ms, about five seconds; gives null if no URL was loaded by
        // then.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static int icon(MainActivity main, int id) {
        // The resource id the drawable was created from, compared with mipmap ids to see which tab
        // icon is shown.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    @Test
    public void mainScreenShowsDefaultPlaceLoadsPagesAndSwitchesTabs() {
        MainActivity main = start();
        assertEquals("乌鲁木齐", text(main, R.id.adress));
        Dialog loading = LoadingDialog.getInstance(main);
        assertTrue(loading.isShowing());
        assertEquals("正在初始化界面...", ((TextView) loading.findViewById(R.id.titleText)).getText());

        WebView home = page(main, HomeFragment.class);
        // Reporting 100% progress on the home page stands for a finished load; the test expects
        // this to reach HomeFragment.onPageLoaded, which hides the loading dialog.
        shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        assertFalse(loading.isShowing());

        main.findViewById(R.id.tbHotel).performClick();
        // The hotel tab is page 1; its text turns white and its selected icon shows, while the
        // home tab falls back to bottomcolor and its plain icon.
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vpHome)).getCurrentItem());
        assertEquals(color(R.color.white), ((TextView) main.findViewById(R.id.hotelText)).getCurrentTextColor());
        assertEquals(color(R.color.bottomcolor), ((TextView) main.findViewById(R.id.homeText)).getCurrentTextColor());
        assertEquals(R.mipmap.hotel_selected, icon(main, R.id.hotelPic));
        assertEquals(R.mipmap.home, icon(main, R.id.homePic));
    }

    @Test
    public void pagesLoadWithUserAndLocationAndShowProgress() throws InterruptedException {
        long begin = System.nanoTime();
        MainActivity main = start();
        // Under five seconds in all shows that start() does not block the main thread while
        // waiting for the place.
        assertTrue("the pages wait for the place off the main thread", System.nanoTime() - begin < Duration.ofSeconds(5).toNanos());
        // Decoded query shared by all five pages: user id, language, the default place, cityCode
        // 650100 and lng 87.616848.
        String query = "?id=1001&lang=cn" + PLACE + "&cityCode=650100&lng=87.616848";
        assertEquals("https://www.shop-portal.example/api/home" + query, Uri.decode(loadedUrl(main, HomeFragment.class)));
        assertEquals("https://www.shop-portal.example/api/hotel" + query, Uri.decode(loadedUrl(main, HotelFragment.class)));
        assertEquals("https://www.shop-portal.example/api/shop" + query, Uri.decode(loadedUrl(main, ShopFragment.class)));
        // OrderFragment is a page in its own right with the hire URL, besides being HomeFragment's
        // base class.
        assertEquals("https://www.hire-portal.example/api/hire" + query, Uri.decode(loadedUrl(main, OrderFragment.class)));
        assertEquals("https://www.shopnet.example/api/mine" + query, Uri.decode(loadedUrl(main, Min2Fragment.class)));

        WebView shop = page(main, ShopFragment.class);
        // The progress bar lives in the page's root view, two parents above the WebView.
        View progress = ((View) shop.getParent().getParent()).findViewById(R.id.progressBar);
        // At 40% the bar shows; at 100% it is gone.
        shadowOf(shop).getWebChromeClient().onProgressChanged(shop, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(shop).getWebChromeClient().onProgressChanged(shop, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Pages reach the app as zenvarixNative through MyJavascriptInterface.
        assertTrue(shadowOf(shop).getJavascriptInterface("zenvarixNative") instanceof MyJavascriptInterface);
    }

    @Test
    public void withoutNetworkPagesShowNotConnectAndReloadOnceBack() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored at the end; setting null makes the
        // app see no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = start();
        WebView home = page(main, HomeFragment.class);
        View root = (View) home.getParent().getParent();
        assertNull(shadowOf(home).getLastLoadedUrl());
        assertEquals(View.VISIBLE, root.findViewById(R.id.notConnect).getVisibility());

        // A click while still offline keeps the notConnect view visible.
        root.findViewById(R.id.refeshVebview).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.notConnect).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        root.findViewById(R.id.refeshVebview).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.notConnect).getVisibility());
        // Only the click after the network returns reloads, so exactly one reload is counted.
        assertEquals(1, shadowOf(home).getReloadInvocations());
    }

    @Test
    public void changelangTogglesLanguageAndRestartsTheApp() {
        MainActivity main = start();
        main.findViewById(R.id.changelang).performClick();
        // The toggle stores "uy" and relabels the tabs and the language icon at once, before any
        // restart.
        assertEquals("uy", app.getSharedPreferences("yituan", 0).getString("lang", null));
        assertEquals("باشبەت", text(main, R.id.homeText).toString());
        assertEquals(R.mipmap.weiyu, icon(main, R.id.changelang));

        // The restart through LounchActivity is started after a short delay, found here once 200
        // ms of looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LounchActivity.class.getName(), restart.getComponent().getClassName());

        // A second click toggles back to "cn".
        main.findViewById(R.id.changelang).performClick();
        assertEquals("cn", app.getSharedPreferences("yituan", 0).getString("lang", null));
        assertEquals("首页", text(main, R.id.homeText));
    }

    @Test
    public void locationStartsFixesUpdateTheAddressAndDisabledLocationIsToasted() throws InterruptedException {
        MainActivity main = start();
        // Start-up requests a permission and creates the location client.
        assertTrue(shadowOf(main).getLastRequestedPermission() != null);
        assertTrue(main.mlocationClient != null);

        main.findViewById(R.id.adress).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("当前位置：乌鲁木齐"));
        AMapLocationClient first = main.mlocationClient;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 100 × 50 ms for the earlier client to stop, idling the looper each round because
        // it stops on its own thread.
        for (int i = 0; i < 100 && first.isStarted(); i++) {
            Thread.sleep(50); // the client stops on its own thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.mlocationClient.isStarted());
        assertFalse("auto-locating again releases the earlier client", first.isStarted());

        AMapLocation fix = new AMapLocation("lbs");
        // The space, "#" and "&" check encoding: getQueryParameter decodes, so equality below
        // shows the address survived the URL unchanged.
        fix.setAddress("解放南路 3#楼 A&B");
        fix.setDistrict("天山区");
        fix.setLatitude(43.794399);
        fix.setLongitude(87.631676);
        main.onLocationChanged(fix);
        assertSame(fix, MainActivity.bestLocation);
        assertEquals("天山区", text(main, R.id.adress));
        // Gives the pages three seconds of looper time to reload with the new place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(fix.getAddress(), Uri.parse(loadedUrl(main, HomeFragment.class)).getQueryParameter("address"));
        assertEquals(fix.getAddress(), Uri.parse(loadedUrl(main, Min2Fragment.class)).getQueryParameter("address"));

        AMapLocation off = new AMapLocation("lbs");
        // A fix carrying error code 12 is expected to toast a message and leave bestLocation as
        // the last good fix.
        off.setErrorCode(12);
        main.onLocationChanged(off);
        assertEquals("请打开定位功能", ShadowToast.getTextOfLatestToast());
        assertSame(fix, MainActivity.bestLocation);
        main.onLocationChanged(off);
        // A second such fix must not toast again, so the count stays at one.
        assertEquals("told once, not at every interval", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void choosingADistrictSetsThePlaceFromItsCentre() throws InterruptedException {
        MainActivity main = start();
        main.findViewById(R.id.editAdress).performClick();
        // The negative button of the address dialog opens the district picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog picker = ShadowDialog.getLatestDialog();
        // find() returns the pickers in layout order: index 0 shows the provinces and index 2 the
        // districts of the first city.
        List<View> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertArrayEquals(new String[] {"新疆", "北京"}, ((NumberPicker) wheels.get(0)).getDisplayedValues());
        assertArrayEquals(new String[] {"天山区", "沙依巴克区", "新市区"}, ((NumberPicker) wheels.get(2)).getDisplayedValues());
        ((NumberPicker) wheels.get(2)).setValue(1);
        // Clicks whichever button reads "确定", since the picker's buttons are found only by text.
        for (View button : find(picker.getWindow().getDecorView(), Button.class)) {
            if ("确定".contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        assertEquals("650103", MainActivity.bestLocation.getAdCode());
        // The district's centre is stored as "lng,lat"; the place takes its adcode and both
        // coordinates from it, compared within 1e-9.
        assertEquals(87.598195, MainActivity.bestLocation.getLongitude(), 1e-9);
        assertEquals(43.800939, MainActivity.bestLocation.getLatitude(), 1e-9);
        // The address text joins province, city and district names.
        assertEquals("新疆乌鲁木齐沙依巴克区", text(main, R.id.adress));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the reload, cityCode carries the chosen district's adcode, 650103, instead of
        // 650100.
        assertTrue(loadedUrl(main, HomeFragment.class).contains("cityCode=650103"));
    }

    /**
     * Depth-first search in child order; a view that matches is not searched further.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void searchOpensTheSearchPageWithUserAndPlace() {
        MainActivity main = start();
        main.findViewById(R.id.sreach).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ZenvarixWebviewActivity.class.getName(), search.getComponent().getClassName());
        // Search uses areaCode where the pages use cityCode, with the same user, language and
        // place.
        assertEquals("https://www.shop-portal.example/api/sreach?id=1001&lang=cn" + PLACE + "&areaCode=650100&lng=87.616848",
                Uri.decode(search.getStringExtra("apiUrl")));

        AMapLocation fix = new AMapLocation("lbs");
        fix.setAddress("解放南路 3#楼 A&B");
        // A fix changes the search URL at once; no reload wait is needed because the URL is built
        // at the click.
        main.onLocationChanged(fix);
        main.findViewById(R.id.sreach).performClick();
        assertEquals(fix.getAddress(), Uri.parse(shadowOf(main).getNextStartedActivity().getStringExtra("apiUrl")).getQueryParameter("address"));
    }

    @Test
    public void scanStartsTheScannerAndOpensWhatItRead() {
        MainActivity main = start();
        main.findViewById(R.id.scan).performClick();
        // Scanning first requests the camera permission, then starts the ZXing scan intent.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());

        // A result matching GloballConfig's http(s) pattern is opened as given.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://shop.example/qr/7"));
        assertEquals("https://shop.example/qr/7", shadowOf(main).getNextStartedActivity().getStringExtra("apiUrl"));
        // This result is not a URL (it has spaces), so it goes to the scanres page as the encoded
        // res parameter, read back decoded below.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "柜台 3# A&B"));
        Uri scanres = Uri.parse(shadowOf(main).getNextStartedActivity().getStringExtra("apiUrl"));
        assertEquals("https://www.shop-portal.example/api/scanres", scanres.buildUpon().clearQuery().build().toString());
        assertEquals("柜台 3# A&B", scanres.getQueryParameter("res"));

        // Once the camera permission has been refused, a click shows the explanation dialog.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.findViewById(R.id.scan).performClick();
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("once refused, the camera permission is explained first", "请您同意使用相机权限", shadowOf(explanation).getMessage().toString());
    }
}
