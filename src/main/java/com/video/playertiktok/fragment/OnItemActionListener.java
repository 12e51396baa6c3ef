/*
 * Callback interface whose two methods each receive a view and an item position.
 */
package com.video.playertiktok.fragment;

import android.view.View;

public interface OnItemActionListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
