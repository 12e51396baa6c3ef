/*
 * Replaces DKPlayer's vod control bar so it can also report the speed and episode buttons. Clicks
 * on those two buttons go through the StandardVideoController it was given, which in turn calls
 * VodCallBack. Every other click falls through to DKPlayer's own handling.
 */
package com.video.library.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.video.library.R;

/**
 * DKPlayer's vod control bar on dkplayer_layout_vod_control_view_custom, which keeps DKPlayer's ids
 * (play, times, seek bar, full screen, bottom progress) and adds the speed and episode buttons.
 */
public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    private final StandardVideoController controller;
    private final TextView speed;
    private final TextView videoEpisode;

    public VodControlView(Context context, StandardVideoController controller) {
        // The super constructor inflates the layout returned by getLayoutId, so the two lookups
        // below only work because that layout defines speed and video_episode.
        super(context);
        this.controller = controller;
        speed = findViewById(R.id.speed);
        videoEpisode = findViewById(R.id.video_episode);
        speed.setOnClickListener(this);
        videoEpisode.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_vod_control_view_custom;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.speed) {
            // The returned label is null when the controller has no callback. In that case the
            // button keeps its current text.
            String label = controller.showSpeed();
            if (label != null) {
                speed.setText(label);
            }
        } else if (id == R.id.video_episode) {
            controller.showChooseSeries();
        } else {
            // Play, full screen and the other inherited ids keep DKPlayer's behaviour.
            super.onClick(v);
        }
    }
}
