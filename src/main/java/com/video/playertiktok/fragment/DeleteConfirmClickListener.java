/*
 * Click handler for the delete dialog's confirm button. It keeps the activity, media entry and
 * callback it was built with, and on click passes them with the clicked view to
 * MediaMenuHelper.deleteMedia.
 */
package com.video.playertiktok.fragment;

import android.app.Activity;
import android.view.View;

import com.video.playertiktok.bean.TikTokMediaBean;

public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final Activity activity;
    public final MediaMenuHelper.MediaDeleteCallback callback;
    public final TikTokMediaBean media;

    public DeleteConfirmClickListener(Activity activity, TikTokMediaBean tikTokMediaBean, MediaMenuHelper.MediaDeleteCallback callback) {
        this.activity = activity;
        this.media = tikTokMediaBean;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        MediaMenuHelper.deleteMedia(this.activity, this.media, this.callback, view);
    }
}
