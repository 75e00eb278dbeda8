/*
 * Inflates each generated view binding with the application's LayoutInflater and checks that one
 * bound field is non-null. A layout that fails to inflate, or that no longer has the view id
 * behind the checked field, fails this test. Each field name comes from a view id in its layout,
 * so renaming an id in a layout means changing the field name here as well.
 */
package com.zenvarix.yituanapp;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import com.zenvarix.yituanapp.databinding.ActivityWxentryBinding;
import com.zenvarix.yituanapp.databinding.DialogLoadingBinding;
import com.zenvarix.yituanapp.databinding.FragmentHomeFregmentBinding;
import com.zenvarix.yituanapp.databinding.FragmentHotelBinding;
import com.zenvarix.yituanapp.databinding.FragmentMin2Binding;
import com.zenvarix.yituanapp.databinding.FragmentMineBinding;
import com.zenvarix.yituanapp.databinding.FragmentMineCnBinding;
import com.zenvarix.yituanapp.databinding.FragmentOrderBinding;
import com.zenvarix.yituanapp.databinding.FragmentShopBinding;
import com.zenvarix.yituanapp.databinding.PopwindBinding;
import com.zenvarix.yituanapp.databinding.SendToWxBinding;
import com.zenvarix.yituanapp.databinding.TishiBinding;
import com.zenvarix.yituanapp.databinding.VideoLoadingProgressBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every view binding inflates and binds its layout. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void everyBindingBindsItsLayout() {
        // Built from the application context; every binding below is inflated without a parent
        // view.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // A generated binding throws while binding if a required view id is missing, so each line
        // also checks the layout's other ids.
        assertNotNull(ActivityWxentryBinding.inflate(inflater).wxlogin);
        assertNotNull(DialogLoadingBinding.inflate(inflater).titleText);
        assertNotNull(FragmentHomeFregmentBinding.inflate(inflater).myWebview);
        assertNotNull(FragmentHotelBinding.inflate(inflater).myWebview);
        assertNotNull(FragmentMin2Binding.inflate(inflater).myWebview);
        assertNotNull(FragmentMineBinding.inflate(inflater).userHead);
        assertNotNull(FragmentMineCnBinding.inflate(inflater).userHead);
        assertNotNull(FragmentOrderBinding.inflate(inflater).myWebview);
        assertNotNull(FragmentShopBinding.inflate(inflater).myWebview);
        // The popup layout binds its WebView as popWebview rather than myWebview, as in the page
        // layouts above.
        assertNotNull(PopwindBinding.inflate(inflater).popWebview);
        assertNotNull(SendToWxBinding.inflate(inflater).targetSceneTimeline);
        assertNotNull(TishiBinding.inflate(inflater).btnok);
        // The video loading layout binds its progress view.
        assertNotNull(VideoLoadingProgressBinding.inflate(inflater).progress);
    }
}
