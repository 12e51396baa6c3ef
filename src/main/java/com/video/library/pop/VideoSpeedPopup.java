package com.video.library.pop;

/**
 * Speed choice of the player. Only the listener is used: DetailActivity implements it, and the
 * controller's speed button steps the speed through VodCallBack instead of showing a popup.
 */
public class VideoSpeedPopup {

    public interface SpeedChangeListener {
        void speedChange(float speed);
    }
}
