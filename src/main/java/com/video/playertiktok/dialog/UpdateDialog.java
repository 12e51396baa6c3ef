package com.video.playertiktok.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.video.playertiktok.R;
import com.video.playertiktok.activity.TutorialActivity;
import com.video.playertiktok.utils.CenterDialog;

/**
 * Offers the other app in place of the movie list: "get the app" opens it when it is installed,
 * else its store page; cancel only closes the dialog.
 */
public class UpdateDialog extends CenterDialog {

    /**
     * packageName is the app to open or look up in the store. The dialog spans the full width,
     * wraps its height and sits centred.
     */
    public UpdateDialog(Activity activity, String packageName) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                View.inflate(activity, R.layout.dialog_update, null), R.style.Theme_AudioDialog, Gravity.CENTER);
        findViewById(R.id.tv_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching, so the dialog is not left open behind the app or the
                // store page.
                dismiss();
                TutorialActivity.launchApp(activity, packageName);
            }
        });
        findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
