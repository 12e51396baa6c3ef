/*
 * Binds the main_toolbar_layout layout, holding just its LinearLayout root because no child views
 * are tied to fields. inflate creates the view unattached, optionally adds it to parent, then bind
 * wraps it.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.library.R;

public final class MainToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MainToolbarLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.main_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainToolbarLayoutBinding bind(@NonNull View rootView) {
    // Because the annotation is only a hint, a null rootView reaches here and is rejected with a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainToolbarLayoutBinding((LinearLayout) rootView);
  }
}
