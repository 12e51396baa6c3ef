/*
 * Click handler for the delete item of the per-file popup menu. It keeps the media entry, popup,
 * activity and callback, and on click passes them to MediaMenuHelper.dismissAndDelete, which
 * closes the popup before opening the delete confirmation dialog.
 */
package com.video.playertiktok.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.video.playertiktok.MainActivity;
import com.video.playertiktok.bean.TikTokMediaBean;

public final class DeleteMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MediaMenuHelper.MediaDeleteCallback callback;
    public final TikTokMediaBean media;
    public final PopupWindow popupWindow;

    public DeleteMenuClickListener(TikTokMediaBean tikTokMediaBean, PopupWindow popupWindow, MainActivity mainActivity, MediaMenuHelper.MediaDeleteCallback callback) {
        this.media = tikTokMediaBean;
        this.popupWindow = popupWindow;
        this.activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        MediaMenuHelper.dismissAndDelete(this.media, this.popupWindow, this.activity, this.callback, view);
    }
}
