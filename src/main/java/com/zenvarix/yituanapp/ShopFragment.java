/*
 * Shows the shops page through OrderFragment with its layout and address.
 */
package com.zenvarix.yituanapp;

/**
 * The shops page.
 */
public class ShopFragment extends OrderFragment {

    public ShopFragment() {
        super(R.layout.fragment_shop, "https://www.shop-portal.example/api/shop");
    }
}
