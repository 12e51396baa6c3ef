/*
 * Click handler for the share item of the per-file popup menu. It keeps the media entry, activity
 * and popup, and on click calls MediaMenuHelper.shareMedia, which starts the share chooser and
 * then dismisses the popup.
 */
package com.video.playertiktok.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.video.playertiktok.MainActivity;
import com.video.playertiktok.bean.TikTokMediaBean;

public final class ShareMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final PopupWindow popupWindow;
    public final TikTokMediaBean media;

    public ShareMenuClickListener(TikTokMediaBean tikTokMediaBean, MainActivity mainActivity, PopupWindow popupWindow) {
        this.media = tikTokMediaBean;
        this.activity = mainActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        MediaMenuHelper.shareMedia(this.media, this.activity, this.popupWindow, view);
    }
}
