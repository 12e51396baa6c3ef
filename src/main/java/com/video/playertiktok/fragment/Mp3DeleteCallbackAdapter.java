package com.video.playertiktok.fragment;

/**
 * Adapts an Mp3Fragment refresh listener to MediaDeleteCallback: each deletion calls the
 * listener's onMenuDismiss.
 */
public final class Mp3DeleteCallbackAdapter implements MediaMenuHelper.MediaDeleteCallback {
    public final Mp3Fragment.onMp3RefreshListener callback;

    public Mp3DeleteCallbackAdapter(Mp3Fragment.onMp3RefreshListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onDeleted() {
        callback.onMenuDismiss();
    }
}
