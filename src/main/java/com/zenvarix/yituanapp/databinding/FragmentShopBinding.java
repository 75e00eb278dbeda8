/*
 * Gives typed access to the five child views of the fragment_shop layout, rooted in a
 * LinearLayout; its fields match those of the order-screen binding. inflate creates the view tree
 * and delegates to bind, which resolves each child id in a fixed order and fails on the first one
 * it cannot find. The resulting instance keeps final references to that one tree and exposes its
 * root through getRoot.
 */
package com.zenvarix.yituanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarix.yituanapp.MyWebView;
import com.zenvarix.yituanapp.R;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyWebView myWebview;

  @NonNull
  public final LinearLayout notConnect;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button refeshVebview;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentShopBinding(@NonNull LinearLayout rootView, @NonNull MyWebView myWebview,
      @NonNull LinearLayout notConnect, @NonNull ProgressBar progressBar,
      @NonNull Button refeshVebview, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.myWebview = myWebview;
    this.notConnect = notConnect;
    this.progressBar = progressBar;
    this.refeshVebview = refeshVebview;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so the parent only supplies layout params; the manual
   * addView happens only when attachToParent is true, and that call needs a non-null parent.
   */
  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the missing view's id and jumps past the return. For
    // example, if only refeshVebview is absent, the first three lookups succeed and the exception
    // names refeshVebview.
    missingId: {
      id = R.id.myWebview;
      MyWebView myWebview = ViewBindings.findChildViewById(rootView, id);
      if (myWebview == null) {
        break missingId;
      }

      id = R.id.notConnect;
      LinearLayout notConnect = ViewBindings.findChildViewById(rootView, id);
      if (notConnect == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refeshVebview;
      Button refeshVebview = ViewBindings.findChildViewById(rootView, id);
      if (refeshVebview == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException even when all five
      // children were found.
      return new FragmentShopBinding((LinearLayout) rootView, myWebview, notConnect, progressBar,
          refeshVebview, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
