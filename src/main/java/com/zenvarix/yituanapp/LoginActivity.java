/*
 * Lets the user sign in either with an account name and password posted to the login endpoint or
 * through WxLogin.loginWx(), but only after the yinci agreement box is ticked. If the box is not
 * ticked, showPopWindow asks for consent first and then carries on with the chosen login. The
 * account path runs getUserInfo, whose asynchronous OkHttp callback hands the reply to setInfo;
 * setInfo stores the first returned user record in the "yituan" preferences, rebuilds
 * MainActivity's pager and closes this screen. Network or parse failures go through loginFailed,
 * which resets the UI on the main thread. Login buttons are disabled while an attempt is pending
 * and are re-enabled on failure, on cancel and in onResume.
 */
package com.zenvarix.yituanapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvarix.yituanapp.untils.WxLogin;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText username;
    private EditText password;
    private Button btnLogin;
    private LinearLayout linl_login;
    /**
     * Public and static so other classes can reach the live screen; set in onCreate and cleared in
     * onDestroy.
     */
    public static LoginActivity instance = null;
    public ImageView logo;
    private ProgressBar mProgressBar;
    private SharedPreferences sp;
    private SharedPreferences.Editor mEditor;
    /**
     * Static view used for status text such as the empty-name prompt and the failure message;
     * nulled together with instance.
     */
    public static TextView wxmsg;
    private CheckBox yinci;
    private TextView zhengce;
    private TextView xieyi;

    private String TAG = "Login";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The layout depends on MainActivity.lang: "uy" gets activity_login and any other value
        // gets activity_logincn, so both layouts must contain every id looked up below.
        if (MainActivity.lang.equals("uy")){
            setContentView(R.layout.activity_login);
        }else {
            setContentView(R.layout.activity_logincn);
        }
        // The same "yituan" preferences file that setInfo writes the logged-in user's fields into.
        sp = this.getSharedPreferences("yituan", MODE_PRIVATE);
        mEditor = sp.edit();
        username  = findViewById(R.id.username);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btn_login);
        linl_login = findViewById(R.id.linl_login);
        mProgressBar = findViewById(R.id.progressBar);
        wxmsg = findViewById(R.id.wxmsg);
        yinci = findViewById(R.id.yinci);
        zhengce = findViewById(R.id.zhengce);
        zhengce.setOnClickListener(this);
        xieyi = findViewById(R.id.xieyi);
        xieyi.setOnClickListener(this);

        username.requestFocus();
        btnLogin.setOnClickListener(this);
        linl_login.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.xieyi:
                Intent xieYi = new Intent(getBaseContext(),ZenvarixWebviewActivity.class);
                xieYi.putExtra("apiUrl","https://www.shop-app.example/api/xieyi?lang=cn");
                startActivity(xieYi);
                break;
            case R.id.zhengce:
                Intent zhengCe = new Intent(getBaseContext(),ZenvarixWebviewActivity.class);
                zhengCe.putExtra("apiUrl","https://www.shop-app.example/api/zhengce?lang=cn");
                startActivity(zhengCe);
                break;
            case R.id.btn_login:
                // The button is disabled before the request so repeated taps cannot post again;
                // getUserInfo or loginFailed turns it back on when the attempt ends without
                // success.
                if (yinci.isChecked()){
                    btnLogin.setEnabled(false);
                    getUserInfo();
                }else {

                    // With the agreement unticked, the popup gets "zh", so its confirm button
                    // continues with getUserInfo rather than loginWx.
                    showPopWindow("zh");
                }
                break;
            case R.id.linl_login:
                if (yinci.isChecked()){
                    // Stays disabled until onResume or the popup's buttons re-enable it.
                    linl_login.setEnabled(false);
                    WxLogin.loginWx();
                }else {
                    showPopWindow("wx");
                }

                break;
        }
    }

    /**
     * Shows the agreement dialog at four fifths of the screen width and half its height, placed a
     * quarter of the height from the top. For example, a 1080 by 1920 display gives an 864 by 960
     * popup shown at y = 480. type decides what confirming does: "wx" calls WxLogin.loginWx(), and
     * any other value runs getUserInfo.
     */
    private void  showPopWindow(final String type) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.tishi, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, dm.widthPixels - (dm.widthPixels/5), dm.heightPixels-(dm.heightPixels/2));
        //使window可点击
        popupWindow.setFocusable(true);
        //点击window之外可退出window
        popupWindow.setOutsideTouchable(true);

        Button btnok = contentView.findViewById(R.id.btnok);
        Button btnno = contentView.findViewById(R.id.btnno);
        TextView xieyi1 = contentView.findViewById(R.id.xieyi1);
        TextView zhengce1 = contentView.findViewById(R.id.zhengce1);
        popupWindow.setOutsideTouchable(true);
        // Dims the activity behind the popup to alpha 0.5; the dismiss listener below restores
        // full opacity, whether the popup closes by a button or by an outside touch.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        //消失的时候的背景色调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

        xieyi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent xieYi = new Intent(getBaseContext(),ZenvarixWebviewActivity.class);
                xieYi.putExtra("apiUrl","https://www.shop-app.example/api/xieyi?lang=cn");
                startActivity(xieYi);
            }
        });
        zhengce1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent zhengCe = new Intent(getBaseContext(),ZenvarixWebviewActivity.class);
                zhengCe.putExtra("apiUrl","https://www.shop-app.example/api/zhengce?lang=cn");
                startActivity(zhengCe);
            }
        });
        // Declining only closes the popup and re-enables both login buttons; no login is
        // attempted.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                linl_login.setEnabled(true);
                btnLogin.setEnabled(true);
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                linl_login.setEnabled(true);
                btnLogin.setEnabled(true);
                // Ticking the box here means later taps go straight to login without the popup.
                yinci.setChecked(true);
                if (type.equals("wx")){
                    Log.e(TAG, "onClick: 微信登陆" );
                    WxLogin.loginWx();
                }else {
                    Log.e(TAG, "onClick: 账号登录" );
                    getUserInfo();
                }

            }
        });

        // Posting to linl_login shows the popup on the UI thread after pending layout work, so the
        // anchor view is laid out when showAtLocation uses it.
        linl_login.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(linl_login, Gravity.TOP,0,dm.heightPixels/4);
            }
        });
    }

    /**
     * Only checks that the account name is non-empty; the password is sent as typed, even if
     * blank. With an empty name, no request is made: the button is re-enabled and a prompt is
     * shown, in Chinese when MainActivity.lang is "cn" and in the other language otherwise.
     */
    public void getUserInfo(){
        if (username.getText().toString().equals("")){
           btnLogin.setEnabled(true);
           if (MainActivity.lang.equals("cn")){
               wxmsg.setText("请输入账号或微信登陆");
           }else {
               wxmsg.setText("يانفۇن نۇمۇرىڭىزنى كىرگۈزۈڭ،ياكى ئۈندىدار ئارقىلىق تىزىملىتىڭ");
           }

        }else {
            mProgressBar.setVisibility(View.VISIBLE);
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("username", username.getText().toString())
                    .add("password", password.getText().toString())
                    .build();
            final Request req = new Request.Builder()
                    .url("https://www.shop-app.example/api/login")
                    .post(formBody)
                    .build();
            // enqueue returns at once, and both callbacks run on an OkHttp worker thread rather
            // than the main thread.
            client.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: ");
                    loginFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read into a string whatever the HTTP status. A reply that is not
                    // the expected JSON array fails parsing in setInfo and ends in loginFailed.
                    String info = response.body().string();
                    setInfo(info);
                    Log.d(TAG, "onResponse: " + info);
                }
            });
        }
    }

    /**
     * Expects a JSON array whose element 0 carries user_name, user_cell, id, user_type and
     * user_parent. Each is stored as a string under its own key, and commit() writes them
     * synchronously before MainActivity.reinitViewPager() and finish(). A body that is not an
     * array, an empty array or any missing key throws JSONException, which is routed to
     * loginFailed.
     */
    public void setInfo(String info){
        Log.e(TAG, "onResponse: "+info );
        try {
            JSONArray loginArray = new JSONArray(info);
            JSONObject loginObject = loginArray.getJSONObject(0);
            mEditor.putString("userName",loginObject.getString("user_name"));
            mEditor.putString("userCell",loginObject.getString("user_cell"));
            mEditor.putString("userId",loginObject.getString("id"));
            mEditor.putString("userType",loginObject.getString("user_type"));
            mEditor.putString("userParent",loginObject.getString("user_parent"));
            mEditor.commit();
            MainActivity.reinitViewPager();
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            loginFailed();
        }

    }

    /** the login did not go through: stop the progress bar, let them try again and tell them */
    private void loginFailed() {
        // Needed because its caller, the network callback, runs off the main thread, and views may
        // only be changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                btnLogin.setEnabled(true);
                wxmsg.setText(MainActivity.lang.equals("cn") ? "登陆失败" : "كىرىش مەغلۇپ بولدى");
            }
        });
    }

    /**
     * Relaunches the app's launch activity 100 ms after the call, with FLAG_ACTIVITY_CLEAR_TOP
     * clearing any activities above an existing instance. new Handler() binds to the calling
     * thread's Looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void restartApp(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage( getApplication().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        },100);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a button disabled by an earlier tap can be
        // used again.
        linl_login.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only while the static still points at this object keeps an older screen's
        // destruction from wiping a newer LoginActivity's references.
        if (instance == this) {
            instance = null;
            wxmsg = null;
        }
    }
}
