/*
 * Wraps one inflated genresfragment layout, holding its RelativeLayout root and eight child views
 * found by id so callers reach them as typed fields instead of repeated lookups. Both inflate
 * overloads produce the view tree and hand it to bind. bind looks up every required child in a
 * fixed order and either builds the binding or throws, naming the first id it could not find. An
 * instance is immutable after construction, and every field points into the same tree returned by
 * getRoot.
 */
package com.video.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.video.library.R;

public final class GenresfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView contentrecyclerview;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so after that this field still
   * refers to the detached stub, not to the view that replaced it; the same holds for nobooks.
   */
  @NonNull
  public final ViewStub neterror;

  @NonNull
  public final ViewStub nobooks;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final View title;

  @NonNull
  public final LinearLayout viewgroup;

  private GenresfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView contentrecyclerview, @NonNull ViewStub neterror,
      @NonNull ViewStub nobooks, @NonNull RelativeLayout progress,
      @NonNull RecyclerView recyclerview, @NonNull SmartRefreshLayout refresh,
      @NonNull View title, @NonNull LinearLayout viewgroup) {
    this.rootView = rootView;
    this.contentrecyclerview = contentrecyclerview;
    this.neterror = neterror;
    this.nobooks = nobooks;
    this.progress = progress;
    this.recyclerview = recyclerview;
    this.refresh = refresh;
    this.title = title;
    this.viewgroup = viewgroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenresfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static GenresfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, while
    // a non-null parent still supplies the layout params; attaching is then done separately so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.genresfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenresfragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Views are looked up in the listed order and the first absent one ends the search, so if both
    // neterror and title are missing, id still holds neterror's id and only that name reaches the
    // message.
    missingId: {
      id = R.id.contentrecyclerview;
      RecyclerView contentrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (contentrecyclerview == null) {
        break missingId;
      }

      id = R.id.neterror;
      ViewStub neterror = ViewBindings.findChildViewById(rootView, id);
      if (neterror == null) {
        break missingId;
      }

      id = R.id.nobooks;
      ViewStub nobooks = ViewBindings.findChildViewById(rootView, id);
      if (nobooks == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewgroup;
      LinearLayout viewgroup = ViewBindings.findChildViewById(rootView, id);
      if (viewgroup == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new GenresfragmentBinding((RelativeLayout) rootView, contentrecyclerview, neterror,
          nobooks, progress, recyclerview, refresh, title, viewgroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
