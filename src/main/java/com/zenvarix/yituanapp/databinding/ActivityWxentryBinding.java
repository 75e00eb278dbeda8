/*
 * Binds the views of the activity_wxentry layout to one object: a LinearLayout root, three
 * EditText fields, an ImageView, two TextViews and a Button. Both inflate overloads end in bind,
 * which looks up every child and calls the private constructor only when all seven are present.
 * The fields are final and set once, so an instance always refers to the views found at bind time.
 */
package com.zenvarix.yituanapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarix.yituanapp.R;

public final class ActivityWxentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cell;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final EditText nicknameTv;

  @NonNull
  public final EditText pass;

  @NonNull
  public final TextView sexTv;

  @NonNull
  public final Button wxlogin;

  private ActivityWxentryBinding(@NonNull LinearLayout rootView, @NonNull EditText cell,
      @NonNull ImageView imageView, @NonNull TextView msg, @NonNull EditText nicknameTv,
      @NonNull EditText pass, @NonNull TextView sexTv, @NonNull Button wxlogin) {
    this.rootView = rootView;
    this.cell = cell;
    this.imageView = imageView;
    this.msg = msg;
    this.nicknameTv = nicknameTv;
    this.pass = pass;
    this.sexTv = sexTv;
    this.wxlogin = wxlogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root comes back detached, so the caller must place getRoot() somewhere itself, for example
   * as an activity's content view.
   */
  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters for the
    // root, while the actual attach stays under this method's control.
    View root = inflater.inflate(R.layout.activity_wxentry, parent, false);
    // A true attachToParent needs a non-null parent because it is dereferenced here; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxentryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skips the return and reaches the throw with id still set
    // to the failed lookup. For example, if cell and imageView are found but msg is not, the
    // message ends in id/msg and later views are never checked.
    missingId: {
      id = R.id.cell;
      EditText cell = ViewBindings.findChildViewById(rootView, id);
      if (cell == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.nickname_tv;
      EditText nicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      id = R.id.pass;
      EditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.sex_tv;
      TextView sexTv = ViewBindings.findChildViewById(rootView, id);
      if (sexTv == null) {
        break missingId;
      }

      id = R.id.wxlogin;
      Button wxlogin = ViewBindings.findChildViewById(rootView, id);
      if (wxlogin == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException, not the missing-view error.
      return new ActivityWxentryBinding((LinearLayout) rootView, cell, imageView, msg, nicknameTv,
          pass, sexTv, wxlogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
