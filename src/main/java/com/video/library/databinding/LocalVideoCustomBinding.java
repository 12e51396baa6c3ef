/*
 * Binds the local_video_custom layout: a LinearLayout root with an ImageView back and a VideoView
 * player, both located by id. inflate creates the tree and passes it to bind, which returns a
 * binding only when both children exist.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.library.R;

public final class LocalVideoCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final VideoView player;

  private LocalVideoCustomBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull VideoView player) {
    this.rootView = rootView;
    this.back = back;
    this.player = player;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalVideoCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalVideoCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means root is the inflated LinearLayout, not the parent,
    // which is what bind and its cast rely on.
    View root = inflater.inflate(R.layout.local_video_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalVideoCustomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // back is checked before player, so a layout lacking both reports back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after both
      // lookups have succeeded.
      return new LocalVideoCustomBinding((LinearLayout) rootView, back, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
