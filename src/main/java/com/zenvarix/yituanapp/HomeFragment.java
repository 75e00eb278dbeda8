package com.zenvarix.yituanapp;

/**
 * The home page. Closes the loading dialog that MainActivity opened once the page has loaded.
 */
public class HomeFragment extends OrderFragment {

    public HomeFragment() {
        super(R.layout.fragment_home_fregment, "https://www.shop-portal.example/api/home");
    }

    @Override
    protected void onPageLoaded() {
        LoadingDialog.getInstance(getContext()).hide();
    }
}
