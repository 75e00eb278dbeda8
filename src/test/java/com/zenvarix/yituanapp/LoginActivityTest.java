/*
 * Drives LoginActivity under Robolectric against a server expected to listen on local port 443. It
 * checks that an account login stores the user's fields in the "yituan" preferences and closes the
 * screen, and that a refused login stores nothing and frees the button. It also checks that the
 * consent popup holds the login back until agreed, and that WeChat login and the Uyghur language
 * show their own messages. Each test opens MainActivity and then LoginActivity through login().
 * waitForUser() then pumps the main looper while the server's answer arrives off the main thread.
 */
package com.zenvarix.yituanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Socket;

/** Account login against the app's server (its stand-in here) and WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same preferences file the app writes, so whatever the login stored can be read back
     * here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yituan", 0);

    /** the build starts the server's stand-in beside the tests: wait until it listens */
    @BeforeClass
    public static void serverUp() throws InterruptedException {
        // Up to 100 connection attempts 100 ms apart, about ten seconds in all. If none succeeds
        // the loop just ends, and the tests fail later on their own waits rather than here.
        for (int i = 0; i < 100; i++) {
            // Only whether the connect succeeds matters; try-with-resources closes the probe
            // socket straight away.
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void noDialogLeft() {
        // LoadingDialog keeps one static instance. Clearing it stops a dialog bound to an earlier
        // test's activity from being reused, so the isShowing check in the first test sees only a
        // dialog opened during this test.
        LoadingDialog.setInstance(null);
    }

    /**
     * Kept so a test can destroy the activity and then check that LoginActivity.instance is
     * dropped.
     */
    private ActivityController<LoginActivity> screen;

    /** LoginActivity over MainActivity, as the app opens it */
    private LoginActivity login(boolean agreed, String username, String password) {
        // MainActivity is set up first because the login code reads its static state; for example,
        // WxLogin picks its message by MainActivity.lang.
        Robolectric.buildActivity(MainActivity.class).setup();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((CheckBox) login.findViewById(R.id.yinci)).setChecked(agreed);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    /** runs the main looper until the server's answer closes the screen or stops the progress bar, or the time is up; gives the stored name */
    private String waitForUser(LoginActivity login, long millis) throws InterruptedException {
        // Stays VISIBLE while a request is in flight; the loop below watches it to notice a failed
        // login.
        View progress = login.findViewById(R.id.progressBar);
        // Stops at the deadline, when the activity is finishing (success), or when the progress
        // bar is no longer VISIBLE (failure). Each round sleeps 50 ms so the network answer can
        // arrive, then idles the main looper to run what was posted. With 10000 ms that is at most
        // about 200 rounds.
        for (long end = System.currentTimeMillis() + millis;
             System.currentTimeMillis() < end && !login.isFinishing() && progress.getVisibility() == View.VISIBLE; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs callbacks posted in the last round, after the loop condition turned
        // false, before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means nothing was stored under userName, which the wrong-password test relies on.
        return prefs.getString("userName", null);
    }

    @Test
    public void emptyNameIsToldThenAKnownUserIsStoredAndTheScreenCloses() throws InterruptedException {
        LoginActivity login = login(true, "", "");
        // With the agreement ticked but an empty name, the click only writes the Chinese prompt
        // into wxmsg and leaves the button enabled.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号或微信登陆", LoginActivity.wxmsg.getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        ((EditText) login.findViewById(R.id.username)).setText("aliya");
        ((EditText) login.findViewById(R.id.password)).setText("aliya123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("阿丽亚", waitForUser(login, 10000));
        assertEquals("13899990001", prefs.getString("userCell", null));
        assertEquals("1001", prefs.getString("userId", null));
        assertEquals("2", prefs.getString("userType", null));
        assertEquals("0", prefs.getString("userParent", null));
        assertTrue(login.isFinishing());
        // The test expects MainActivity to set up its pages again after login and show the loading
        // dialog. noDialogLeft ensures this dialog comes from this test.
        assertTrue("the main screen sets its pages up again", LoadingDialog.getInstance(login).isShowing());
        screen.destroy();
        // WxLogin uses LoginActivity.instance as its context, so destroying the screen must clear
        // it.
        assertNull("nothing keeps the closed screen", LoginActivity.instance);
    }

    @Test
    public void wrongPasswordStoresNothingAndIsTold() throws InterruptedException {
        LoginActivity login = login(true, "aliya", "guess");
        login.findViewById(R.id.btn_login).performClick();
        assertNull(waitForUser(login, 10000));
        assertFalse(login.isFinishing());
        assertEquals("登陆失败", LoginActivity.wxmsg.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void withoutAgreementTheConsentPopupTicksItAndLogsIn() throws InterruptedException {
        LoginActivity login = login(false, "wang", "wang123");
        login.findViewById(R.id.btn_login).performClick();
        // The popup appears through the looper, so idle first; otherwise getLatestPopupWindow
        // would not find it yet.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(consent.isShowing());
        // No user stored yet shows that the click did not log in while the agreement was unticked.
        assertNull(prefs.getString("userName", null));

        // Pressing btnok in the popup must both tick the checkbox and carry on with the login,
        // which waitForUser then observes.
        consent.getContentView().findViewById(R.id.btnok).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.yinci)).isChecked());
        assertEquals("王伟", waitForUser(login, 10000));
    }

    @Test
    public void weChatLoginWithoutWeChatTellsTheUser() {
        LoginActivity login = login(true, "", "");
        // The test expects sendReq to fail here, so WxLogin writes its message for lang "cn".
        login.findViewById(R.id.linl_login).performClick();
        assertEquals("请先安装微信", ((TextView) login.findViewById(R.id.wxmsg)).getText().toString());
    }

    @Test
    public void inUyghurTheScreenAndItsMessagesAreUyghur() {
        // commit() writes synchronously before the screens are built, so they read "uy" when
        // created.
        prefs.edit().putString("lang", "uy").commit();
        LoginActivity login = login(true, "", "");
        assertEquals("كىرىش", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("يانفۇن نۇمۇرىڭىزنى كىرگۈزۈڭ،ياكى ئۈندىدار ئارقىلىق تىزىملىتىڭ", LoginActivity.wxmsg.getText().toString());
        login.findViewById(R.id.linl_login).performClick();
        assertEquals("ئاۋۋال ئۈندىدارنى قاچىلاڭ", LoginActivity.wxmsg.getText().toString());
    }
}
