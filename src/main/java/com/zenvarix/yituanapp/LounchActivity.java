/*
 * Start-up screen that lets the user into MainActivity only after the agreement popup is accepted.
 * The "isRead" flag from the "yituan" preferences, loaded in onCreate, decides what onResume does:
 * "no" shows the popup, and any other value starts MainActivity after 3 seconds and finishes.
 * Accepting stores "yes" and opens MainActivity, while declining ends the process through
 * killAppProcess. onPause cancels the pending 3-second timer, so leaving the screen early does not
 * launch MainActivity from the background.
 */
package com.zenvarix.yituanapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class LounchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static copy of the preference flag: "no" until the popup is confirmed, when btnok sets it to
     * "yes" both here and in preferences.
     */
    public static String isRead;
    private SharedPreferences sp;
    private SharedPreferences.Editor mEditor;
    private LinearLayout mainLlayout;
    private Intent mainActivity;
    public static Activity lounchActivity;
    private PopupWindow popupWindow;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lounch);
        mainLlayout = findViewById(R.id.mainLlayout);
        sp = this.getSharedPreferences("yituan", MODE_PRIVATE);
        mEditor = sp.edit();
        isRead = sp.getString("isRead","no");
        mainActivity = new Intent(this,MainActivity.class);
    }

    /**
     * Uses 80% of the screen width and 50% of its height, shown a quarter of the height from the
     * top; for example, 864 by 960 at y = 480 on a 1080 by 1920 display. It is kept in a field so
     * onResume can tell whether it is already showing, and the window stays dimmed to 0.5 until it
     * is dismissed.
     */
    private void  showPopWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = LounchActivity.this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.tishi, null);
        popupWindow = new PopupWindow(contentView, dm.widthPixels - (dm.widthPixels/5), dm.heightPixels-(dm.heightPixels/2));
        //使window可点击
        popupWindow.setFocusable(true);
        //点击window之外可退出window
        popupWindow.setOutsideTouchable(true);
        // Shown before its buttons are wired, but the listeners are attached right after on the
        // same main-thread pass, so no click can be handled in between.
        popupWindow.showAtLocation(mainLlayout, Gravity.TOP,0,dm.heightPixels/4);
        Button btnok = contentView.findViewById(R.id.btnok);
        Button btnno = contentView.findViewById(R.id.btnno);
        TextView xieyi1 = contentView.findViewById(R.id.xieyi1);
        TextView zhengce1 = contentView.findViewById(R.id.zhengce1);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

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

        // Declining saves nothing, so the popup appears again on the next launch.
        btnno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                killAppProcess();
            }
        } );

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes in the background, so the static field is also updated to let a
                // resume in this process see "yes" at once.
                isRead = "yes";
                mEditor.putString("isRead","yes");
                mEditor.apply();
                popupWindow.dismiss();
                startActivity(mainActivity);
                // Uses a fresh Timer rather than the field, so the onPause triggered as
                // MainActivity comes forward does not cancel it; this screen finishes 2 seconds
                // after MainActivity starts.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                    }
                },2000);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Walks the processes ActivityManager reports and kills each one whose pid differs from this
     * process. It then kills its own pid and calls System.exit(0).
     */
    public void killAppProcess() {
        //杀死该应用进程
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(appProcess.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRead.equals("no")){
            // onResume runs again after returning from the agreement web pages opened from the
            // popup; this check stops a second popup from stacking over the one still showing.
            if (popupWindow != null && popupWindow.isShowing()) return;
            // Posted so the popup appears after mainLlayout is laid out and attached, which
            // showAtLocation needs for its anchor.
            mainLlayout.post(new Runnable(){
                @Override
                public void run() {
                    showPopWindow();
                }
            });
        }else {
            // A new Timer each time because a cancelled Timer cannot be reused. Its task runs on
            // the Timer's own thread after the 3000 ms splash delay.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(mainActivity);
                    finish();
                }
            },3000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }
}
