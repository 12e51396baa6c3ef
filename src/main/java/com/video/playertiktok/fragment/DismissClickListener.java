/*
 * Shared, stateless click handler that dismisses the dialog in MediaMenuHelper's static field, so
 * that field must already be set.
 */
package com.video.playertiktok.fragment;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(View view) {
        MediaMenuHelper.dialog.dismiss();
    }
}
