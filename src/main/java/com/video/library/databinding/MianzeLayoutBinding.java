/*
 * Binds the mianze_layout layout, whose LinearLayout root contains two Buttons, a TextView and an
 * androidx Toolbar, each located by id. inflate creates the tree unattached and forwards it to
 * bind. bind resolves the four children in order and either returns the binding or throws, naming
 * the first one it lacked.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.library.R;

public final class MianzeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button autoBtn;

  @NonNull
  public final TextView help;

  @NonNull
  public final Button searchBtn;

  /**
   * Typed as the androidx.appcompat Toolbar, so a layout using the framework
   * android.widget.Toolbar under this id would fail with ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private MianzeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button autoBtn,
      @NonNull TextView help, @NonNull Button searchBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.autoBtn = autoBtn;
    this.help = help;
    this.searchBtn = searchBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MianzeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MianzeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, since addView is invoked on it.
    View root = inflater.inflate(R.layout.mianze_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MianzeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The checks run auto_btn, help, search_btn, toolbar; if help and toolbar are both absent,
    // only help is reported because the block exits at the first failure.
    missingId: {
      id = R.id.auto_btn;
      Button autoBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoBtn == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.search_btn;
      Button searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast fails otherwise, even though all four children
      // were found.
      return new MianzeLayoutBinding((LinearLayout) rootView, autoBtn, help, searchBtn, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
