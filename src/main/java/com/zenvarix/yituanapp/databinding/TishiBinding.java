/*
 * Holds the four child views of the tishi layout: two Buttons and two TextViews inside a
 * LinearLayout root. inflate builds that tree and forwards its root to bind, which looks up each
 * id in turn and builds the binding only when every lookup finds a view. Every field is final and
 * assigned once in the constructor.
 */
package com.zenvarix.yituanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarix.yituanapp.R;

public final class TishiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnno;

  @NonNull
  public final Button btnok;

  @NonNull
  public final TextView xieyi1;

  @NonNull
  public final TextView zhengce1;

  private TishiBinding(@NonNull LinearLayout rootView, @NonNull Button btnno, @NonNull Button btnok,
      @NonNull TextView xieyi1, @NonNull TextView zhengce1) {
    this.rootView = rootView;
    this.btnno = btnno;
    this.btnok = btnok;
    this.xieyi1 = xieyi1;
    this.zhengce1 = zhengce1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TishiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; the root is attached afterwards
   * only if attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static TishiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tishi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TishiBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnno, btnok, xieyi1, zhengce1, and the first id that resolves to null is the
    // one named in the thrown exception. If both TextViews are missing, for instance, only xieyi1
    // is reported.
    missingId: {
      id = R.id.btnno;
      Button btnno = ViewBindings.findChildViewById(rootView, id);
      if (btnno == null) {
        break missingId;
      }

      id = R.id.btnok;
      Button btnok = ViewBindings.findChildViewById(rootView, id);
      if (btnok == null) {
        break missingId;
      }

      id = R.id.xieyi1;
      TextView xieyi1 = ViewBindings.findChildViewById(rootView, id);
      if (xieyi1 == null) {
        break missingId;
      }

      id = R.id.zhengce1;
      TextView zhengce1 = ViewBindings.findChildViewById(rootView, id);
      if (zhengce1 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TishiBinding((LinearLayout) rootView, btnno, btnok, xieyi1, zhengce1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
