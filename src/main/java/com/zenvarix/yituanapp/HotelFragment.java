/*
 * Shows the hotels page by passing its layout and address to OrderFragment.
 */
package com.zenvarix.yituanapp;

/**
 * The hotels page.
 */
public class HotelFragment extends OrderFragment {

    public HotelFragment() {
        super(R.layout.fragment_hotel, "https://www.shop-portal.example/api/hotel");
    }
}
