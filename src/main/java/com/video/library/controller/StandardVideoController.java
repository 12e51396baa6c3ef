package com.video.library.controller;

import android.content.Context;

import com.video.library.R;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * DKPlayer's standard controller with the project's layouts: the vod control bar also has a speed
 * and an episode button, and both buttons and the full-screen switch are reported to VodCallBack.
 */
public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    private VodCallBack callBack;

    public StandardVideoController(Context context) {
        super(context);
    }

    /**
     * May be set after the player starts; until then the buttons and the full-screen switch report
     * nothing.
     */
    public void setCallBack(VodCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller_custom;
    }

    /**
     * The same components as DKPlayer's own controller, with VodControlView swapped for the one
     * that has the speed and episode buttons.
     */
    @Override
    public void addDefaultControlComponent(String title, boolean isLive) {
        CompleteView completeView = new CompleteView(getContext());
        ErrorView errorView = new ErrorView(getContext());
        PrepareView prepareView = new PrepareView(getContext());
        prepareView.setClickStart();
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        // These are added for both live and vod; only the control bar differs.
        addControlComponent(completeView, errorView, prepareView, titleView);
        if (isLive) {
            addControlComponent(new LiveControlView(getContext()));
        } else {
            addControlComponent(new VodControlView(getContext(), this));
        }
        addControlComponent(new GestureView(getContext()));
        // Live streams cannot seek, so position gestures are turned off for them.
        setCanChangePosition(!isLive);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        // The superclass runs first, so its components see the state change before the callback
        // does.
        super.onPlayerStateChanged(playerState);
        if (callBack == null) {
            return;
        }
        // Only full screen and normal are reported; any other screen state calls nothing.
        if (playerState == VideoView.PLAYER_FULL_SCREEN) {
            callBack.full(true);
        } else if (playerState == VideoView.PLAYER_NORMAL) {
            callBack.full(false);
        }
    }

    /**
     * The speed button's new label, or null when no callback is set.
     */
    String showSpeed() {
        return callBack != null ? callBack.showSpeed() : null;
    }

    void showChooseSeries() {
        // Without a callback the episode button does nothing.
        if (callBack != null) {
            callBack.showChooseSeries();
        }
    }
}
