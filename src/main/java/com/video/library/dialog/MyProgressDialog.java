/*
 * Shows a progress dialog with a caller-given message in a custom layout on a progress background.
 * The dialog can be cancelled with Back but not by touching outside it. Show, dismiss and cancel
 * do nothing while the owning activity is finishing.
 */
package com.video.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.video.library.R;

import java.util.Objects;

public class MyProgressDialog extends Dialog {
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * so the finishing checks below never block.
     */
    private Context mContext;

    /**
     * Leaves the dialog without a content view or message, unlike the other constructor.
     */
    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, String progressMessage) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        View view = View.inflate(context, R.layout.my_progressdialog,null);// 定义Dialog布局和参数
        // requireNonNull throws at construction if the dialog has no window, rather than later
        // when the background is used.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(R.drawable.progress_dialog_bg);
        TextView context_tv = view.findViewById(R.id.context_tv);
        context_tv.setText(progressMessage);
        setContentView(view);
    }

    public static MyProgressDialog createProgressDialog(Context context,String progressMessage) {
        return new MyProgressDialog(context, progressMessage);
    }

    @Override
    public void show() {
        // If the activity is finishing, showing the dialog would attach a window to an activity
        // that is going away, so the call is skipped.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Skipping this while the activity is finishing leaves the dialog to go with the activity
        // rather than dismissing it here.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            return;
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            return;
        }
        super.cancel();
    }

}
