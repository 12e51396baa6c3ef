/*
 * Binds the my_progressdialog layout: a LinearLayout root containing a TextView, a nested
 * LinearLayout and a ProgressBar, each found by id. inflate builds the tree and hands it to bind,
 * which checks the three children in a fixed order and returns the binding or throws naming the
 * first absent id.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.library.R;

public final class MyProgressdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contextTv;

  @NonNull
  public final LinearLayout exitPostParent;

  @NonNull
  public final ProgressBar myProgressDialogPb;

  private MyProgressdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView contextTv,
      @NonNull LinearLayout exitPostParent, @NonNull ProgressBar myProgressDialogPb) {
    this.rootView = rootView;
    this.contextTv = contextTv;
    this.exitPostParent = exitPostParent;
    this.myProgressDialogPb = myProgressDialogPb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProgressdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProgressdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root equal to the layout's top LinearLayout, which the cast in
    // bind expects; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_progressdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProgressdialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order is context_tv, exit_post_parent, my_progress_dialog_pb; a tree missing only the
    // ProgressBar passes the first two lookups and reports my_progress_dialog_pb.
    missingId: {
      id = R.id.context_tv;
      TextView contextTv = ViewBindings.findChildViewById(rootView, id);
      if (contextTv == null) {
        break missingId;
      }

      id = R.id.exit_post_parent;
      LinearLayout exitPostParent = ViewBindings.findChildViewById(rootView, id);
      if (exitPostParent == null) {
        break missingId;
      }

      id = R.id.my_progress_dialog_pb;
      ProgressBar myProgressDialogPb = ViewBindings.findChildViewById(rootView, id);
      if (myProgressDialogPb == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point, so every @NonNull field receives a
      // non-null view.
      return new MyProgressdialogBinding((LinearLayout) rootView, contextTv, exitPostParent,
          myProgressDialogPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
