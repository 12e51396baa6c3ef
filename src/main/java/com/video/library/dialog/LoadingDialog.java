/*
 * Shows a full-window loading layout with a transparent background that outside touches cannot
 * close. Every constructor applies the same setup through initView.
 */
package com.video.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.video.library.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        initView();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
        }
        return true;
    }

    /**
     * Called at the end of each constructor, after super has created the window that getWindow
     * returns.
     */
    private void initView() {
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
