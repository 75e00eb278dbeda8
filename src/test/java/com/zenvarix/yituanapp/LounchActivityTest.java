/*
 * Starts LounchActivity with the package's launch intent and checks both of its paths. Without an
 * "isRead" preference, a consent popup shows: its agreement link opens ZenvarixWebviewActivity
 * with the agreement URL, and agreeing stores "yes", starts MainActivity and closes the popup.
 * With "isRead" already "yes", no popup shows and MainActivity is started only after a delay. The
 * delayed start must still happen only once when the screen is paused and resumed.
 */
package com.zenvarix.yituanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity, on the first run and later. */
@RunWith(RobolectricTestRunner.class)
public class LounchActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<LounchActivity> launch() {
        // The same intent a launcher sends, so the activity starts as it would on the device.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LounchActivity> screen = Robolectric.buildActivity(LounchActivity.class, intent).setup();
        // Runs the work the activity posted during setup, such as showing the popup, before the
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void firstRunShowsConsentWhoseAgreeStoresItAndOpensMain() {
        ActivityController<LounchActivity> screen = launch();
        LounchActivity activity = screen.get();
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(consent.isShowing());

        consent.getContentView().findViewById(R.id.xieyi1).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZenvarixWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://www.shop-app.example/api/xieyi?lang=cn", agreement.getStringExtra("apiUrl"));
        // Pausing and resuming stands for returning from the agreement page; the assertSame below
        // checks that resume does not build a second popup.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("back from the agreement, the same popup and no second one", consent, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        consent.getContentView().findViewById(R.id.btnok).performClick();
        assertEquals("yes", app.getSharedPreferences("yituan", 0).getString("isRead", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!consent.isShowing());
    }

    @Test
    public void laterRunOpensMainAfterThreeSecondsWithoutPopup() throws InterruptedException {
        // commit() stores the flag synchronously before launch so the activity sees a later run.
        app.getSharedPreferences("yituan", 0).edit().putString("isRead", "yes").commit();
        ActivityController<LounchActivity> screen = launch();
        LounchActivity activity = screen.get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Nothing is started at once: MainActivity waits for the delay.
        assertNull(shadowOf(activity).getNextStartedActivity());
        screen.pause().resume();
        long back = System.currentTimeMillis();

        Intent main = null;
        // Polls for up to 50 × 100 ms = 5 s without idling the main looper, so the intent is only
        // found if the delayed start does not wait on a main-looper message.
        for (int i = 0; i < 50 && main == null; i++) {
            Thread.sleep(100);
            main = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Sleeps until 3.5 s after the resume, so a second delayed start begun by resume would
        // have fired by now; then asserts that none did.
        Thread.sleep(Math.max(0, back + 3500 - System.currentTimeMillis()));
        assertNull("left and back again, MainActivity is opened once", shadowOf(activity).getNextStartedActivity());
    }
}
