package com.zenvarix.yituanapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvarix.yituanapp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts YiTuan in its host here, Robolectric, and does the host's part and no more: launches the launcher
 * activity, taps the consent popup's agree button, brings up the activity the app starts, lets it set its
 * pages up, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs this test class through JUnit so it can start as a plain program; any failure prints
     * its trace and exits with status 1.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager gives the launcher activity named in the app's manifest; null here
        // fails later in launchActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity lounch = launchActivity(launch);
        // Runs main-looper tasks due within 100 ms so the consent popup is up before it is looked
        // for.
        idle(Duration.ofMillis(100));

        // A null popup is printed as not shown and then fails the test at the click.
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("Consent popup shown: " + (consent != null && consent.isShowing()));
        consent.getContentView().findViewById(R.id.btnok).performClick();

        // The agree click only records the intent under Robolectric, so the started activity must
        // be built here.
        FragmentActivity main = (FragmentActivity) launchActivity(shadowOf(lounch).getNextStartedActivity());
        idle(Duration.ofSeconds(3));

        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Address bar: " + text(main, R.id.adress));
        System.out.println("Tabs: " + text(main, R.id.homeText) + " | " + text(main, R.id.hotelText) + " | "
                + text(main, R.id.shopText) + " | " + text(main, R.id.orderText) + " | " + text(main, R.id.mineText));
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // requireView throws for a fragment without a view.
            WebView web = page.requireView().findViewById(R.id.myWebview);
            // Waits at most 100 × 50 ms = 5 s per page; a page still without a URL prints "null".
            for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
                Thread.sleep(50); // each page hands its URL over from a thread of its own
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println(page.getClass().getSimpleName() + " loads " + shadowOf(web).getLastLoadedUrl());
        }
    }

    /** as Android does with an intent for one of the app's activities */
    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
