/*
 * Builds a dialog with the given theme and content view, then sizes and places its window from the
 * width, height and gravity passed in. A MATCH_PARENT height is turned into the display's real
 * pixel height.
 */
package com.video.playertiktok.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {
    public CenterDialog(Context context, int width, int height, View view, int themeResId, int gravity) {
        super(context, themeResId);
        setContentView(view);
        Window window = getWindow();
        // Without a window, the dialog keeps the size and position its theme gives it.
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A height of -1 means the full real screen height.
            if (height == WindowManager.LayoutParams.MATCH_PARENT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics reports the full display, including areas such as the navigation
                // bar that getMetrics leaves out.
                window.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                height = displayMetrics.heightPixels;
            }
            attributes.height = height;
            attributes.width = width;
            attributes.gravity = gravity;
            window.setAttributes(attributes);
        }
    }
}
