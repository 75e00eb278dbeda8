/*
 * Opens the shop-type page for the stored userId and current language.
 */
package com.zenvarix.yituanapp;

/**
 * The logged-in user's shop types.
 */
public class ShopTypeActivity extends ZenvarixWebviewActivity {

    @Override
    protected String apiUrl() {
        return "api/shopType?id=" + getSharedPreferences("yituan", MODE_PRIVATE).getString("userId", "") + "&lang=" + MainActivity.lang;
    }
}
