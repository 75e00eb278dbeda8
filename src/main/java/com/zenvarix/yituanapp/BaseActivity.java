package com.zenvarix.yituanapp;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's activities: androidx's FragmentActivity gives them
 * getSupportFragmentManager() and getLifecycle().
 */
public class BaseActivity extends FragmentActivity {
}
