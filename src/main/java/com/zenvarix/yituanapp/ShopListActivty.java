/*
 * Opens the shop list page for the stored userId and current language.
 */
package com.zenvarix.yituanapp;

/**
 * The logged-in user's shops.
 */
public class ShopListActivty extends ZenvarixWebviewActivity {

    @Override
    protected String apiUrl() {
        return "api/shopList?id=" + getSharedPreferences("yituan", MODE_PRIVATE).getString("userId", "") + "&lang=" + MainActivity.lang;
    }
}
