/*
 * Binds the play_source_item layout: a RelativeLayout root with an ImageView gantanhao and a
 * TextView series_name, found by id. inflate produces the tree and passes it to bind, which
 * returns a binding only once both children exist.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.library.R;

public final class PlaySourceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gantanhao;

  @NonNull
  public final TextView seriesName;

  private PlaySourceItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gantanhao,
      @NonNull TextView seriesName) {
    this.rootView = rootView;
    this.gantanhao = gantanhao;
    this.seriesName = seriesName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaySourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaySourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so root is the layout's RelativeLayout; attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.play_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaySourceItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // gantanhao is checked first, so a layout lacking both children names gantanhao in the
    // exception.
    missingId: {
      id = R.id.gantanhao;
      ImageView gantanhao = ViewBindings.findChildViewById(rootView, id);
      if (gantanhao == null) {
        break missingId;
      }

      id = R.id.series_name;
      TextView seriesName = ViewBindings.findChildViewById(rootView, id);
      if (seriesName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // pass.
      return new PlaySourceItemBinding((RelativeLayout) rootView, gantanhao, seriesName);
    }
    // getResourceName yields the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
