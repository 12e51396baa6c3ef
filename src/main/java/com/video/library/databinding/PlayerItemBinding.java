/*
 * Binds the player_item layout, whose root is itself a TextView with no children to look up. bind
 * null-checks the root and stores it twice, as the root and as xianlu.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.library.R;

public final class PlayerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView xianlu;

  private PlayerItemBinding(@NonNull TextView rootView, @NonNull TextView xianlu) {
    this.rootView = rootView;
    this.xianlu = xianlu;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerItemBinding bind(@NonNull View rootView) {
    // The annotation is not enforced, so a null root is rejected explicitly with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: xianlu is the root view cast to TextView, so both fields refer to
    // the same object, and a root that is not a TextView throws ClassCastException.
    TextView view = (TextView) rootView;

    return new PlayerItemBinding((TextView) rootView, view);
  }
}
