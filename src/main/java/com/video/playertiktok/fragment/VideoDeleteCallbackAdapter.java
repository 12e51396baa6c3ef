package com.video.playertiktok.fragment;

/**
 * Adapts a VideoFragment refresh callback to MediaDeleteCallback: each deletion calls the
 * callback's reloadVideosAsync.
 */
public final class VideoDeleteCallbackAdapter implements MediaMenuHelper.MediaDeleteCallback {
    public final VideoFragment.VideoRefreshCallback callback;

    public VideoDeleteCallbackAdapter(VideoFragment.VideoRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDeleted() {
        callback.reloadVideosAsync();
    }
}
