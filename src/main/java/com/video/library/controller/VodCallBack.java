package com.video.library.controller;

/**
 * Hooks of the project's player controller: the speed and episode buttons of the control bar, and
 * the switch into and out of full screen.
 */
public interface VodCallBack {

    /**
     * Called by the speed button; the returned text, such as "2x", becomes the button's label.
     */
    String showSpeed();

    /**
     * Called by the episode button.
     */
    void showChooseSeries();

    /**
     * Called when the player enters (true) or leaves (false) full screen, by the button or by back.
     */
    void full(boolean status);
}
