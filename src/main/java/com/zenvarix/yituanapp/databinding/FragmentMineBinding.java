/*
 * Binds the fragment_mine layout: a FrameLayout root holding six LinearLayout fields whose names
 * begin with btn, a RoundedImageView and a TextView. The inflate overloads inflate the layout and
 * forward its root to bind. bind finds the eight children in a fixed order and passes them to the
 * private constructor, or throws naming the first one absent. Every field is final and set once,
 * so an instance always exposes the same views.
 */
package com.zenvarix.yituanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarix.yituanapp.R;
import com.zenvarix.yituanapp.RoundedImageView;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout rather than Button, so a click listener is attached to the container
   * view itself.
   */
  @NonNull
  public final LinearLayout btnEmployee;

  @NonNull
  public final LinearLayout btnEmployeeShop;

  @NonNull
  public final LinearLayout btnExit;

  @NonNull
  public final LinearLayout btnGoodsType;

  @NonNull
  public final LinearLayout btnShop;

  @NonNull
  public final LinearLayout btnShopType;

  /**
   * RoundedImageView is this app's own view class, so the layout must declare that exact type for
   * the lookup's result to fit this field.
   */
  @NonNull
  public final RoundedImageView userHead;

  @NonNull
  public final TextView userName;

  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnEmployee,
      @NonNull LinearLayout btnEmployeeShop, @NonNull LinearLayout btnExit,
      @NonNull LinearLayout btnGoodsType, @NonNull LinearLayout btnShop,
      @NonNull LinearLayout btnShopType, @NonNull RoundedImageView userHead,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.btnEmployee = btnEmployee;
    this.btnEmployeeShop = btnEmployeeShop;
    this.btnExit = btnExit;
    this.btnGoodsType = btnGoodsType;
    this.btnShop = btnShop;
    this.btnShopType = btnShopType;
    this.userHead = userHead;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes no parent, so the root gets no parent-based layout parameters and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent and false gives the root layout parameters suited to that parent
    // but leaves attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // A true attachToParent requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The eight lookups run from btnEmployee to userName, and the first null exits to the throw.
    // If btnEmployee through btnShop resolve but btnShopType does not, the message names
    // btnShopType, and userHead and userName are not looked up.
    missingId: {
      id = R.id.btnEmployee;
      LinearLayout btnEmployee = ViewBindings.findChildViewById(rootView, id);
      if (btnEmployee == null) {
        break missingId;
      }

      id = R.id.btnEmployeeShop;
      LinearLayout btnEmployeeShop = ViewBindings.findChildViewById(rootView, id);
      if (btnEmployeeShop == null) {
        break missingId;
      }

      id = R.id.btnExit;
      LinearLayout btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnGoodsType;
      LinearLayout btnGoodsType = ViewBindings.findChildViewById(rootView, id);
      if (btnGoodsType == null) {
        break missingId;
      }

      id = R.id.btnShop;
      LinearLayout btnShop = ViewBindings.findChildViewById(rootView, id);
      if (btnShop == null) {
        break missingId;
      }

      id = R.id.btnShopType;
      LinearLayout btnShopType = ViewBindings.findChildViewById(rootView, id);
      if (btnShopType == null) {
        break missingId;
      }

      id = R.id.userHead;
      RoundedImageView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other type raises
      // ClassCastException after every child has been found.
      return new FragmentMineBinding((FrameLayout) rootView, btnEmployee, btnEmployeeShop, btnExit,
          btnGoodsType, btnShop, btnShopType, userHead, userName);
    }
    // getResourceName maps the failed id to a package:type/entry name for the message; an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
