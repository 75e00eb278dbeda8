/*
 * Binds the popwind layout, a LinearLayout holding a title TextView, a WebView and two TextViews
 * used as btnok and btnno. inflate builds the tree and hands it to bind, which resolves all four
 * children by id before building the immutable binding. A layout lacking any of them yields a
 * NullPointerException naming that id rather than a partly filled binding.
 */
package com.zenvarix.yituanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarix.yituanapp.R;

public final class PopwindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnno;

  @NonNull
  public final TextView btnok;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final WebView popWebview;

  private PopwindBinding(@NonNull LinearLayout rootView, @NonNull TextView btnno,
      @NonNull TextView btnok, @NonNull TextView popTitle, @NonNull WebView popWebview) {
    this.rootView = rootView;
    this.btnno = btnno;
    this.btnok = btnok;
    this.popTitle = popTitle;
    this.popWebview = popWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true also requires a non-null parent, because the root is added with
   * parent.addView after it is inflated unattached.
   */
  @NonNull
  public static PopwindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popwind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order (btnno, btnok, popTitle, popWebview), and the first null one
    // ends the block. The resource name of that id is what appears in the exception message.
    missingId: {
      id = R.id.btnno;
      TextView btnno = ViewBindings.findChildViewById(rootView, id);
      if (btnno == null) {
        break missingId;
      }

      id = R.id.btnok;
      TextView btnok = ViewBindings.findChildViewById(rootView, id);
      if (btnok == null) {
        break missingId;
      }

      id = R.id.popTitle;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      id = R.id.popWebview;
      WebView popWebview = ViewBindings.findChildViewById(rootView, id);
      if (popWebview == null) {
        break missingId;
      }

      // The cast requires the popwind root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new PopwindBinding((LinearLayout) rootView, btnno, btnok, popTitle, popWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
