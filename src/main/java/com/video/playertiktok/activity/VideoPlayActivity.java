/*
 * Full-screen vertical video pager that lists the device's videos and plays the one on the current
 * page. initView starts loading through TaskRunner. loadVideos hands the list back with
 * runOnUiThread, and onVideosLoaded builds the pager. One TextureVideoView is shared by all pages.
 * bindPlayerToPosition moves it into a page, stores that page's controls in activity fields and
 * sets the page's video source. Playback toggling, seeking, the 200 ms progress Timer and the
 * fullscreen toggles all work on those fields, so they only act on the page that was bound last.
 * Touches on the list are counted as single or double taps in handleTouch and handleTap.
 */
package com.video.playertiktok.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.safedk.android.utils.Logger;
import com.sprylab.android.widget.TextureVideoView;
import com.umeng.analytics.MobclickAgent;
import com.video.playertiktok.R;
import com.video.playertiktok.VideoCompletionListener;
import com.video.playertiktok.VideoErrorListener;
import com.video.playertiktok.VideoPreparedListener;
import com.video.playertiktok.adapter.VideoPlayAdapter;
import com.video.playertiktok.adapter.ViewPagerLayoutManager;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.VideoTouchListener;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.VideoRefreshRunnable;
import com.video.playertiktok.VideoPlayItemListener;
import com.video.playertiktok.PlayerCallback;
import com.video.playertiktok.utils.TaskRunner;
import com.video.playertiktok.VideoClickListener;
import com.video.playertiktok.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * The adapter shares the activity's media list: onVideosLoaded points adapter.mediaList at
     * mediaList, so removals in onVideoRemoved are seen by the adapter.
     */
    public VideoPlayAdapter adapter;
    /**
     * Page to show first, read from the PLAY_POSITION extra with a default of 0; onVideoRemoved
     * overwrites it.
     */
    public int initialPosition;
    /**
     * True while the seek bar thumb is being dragged; ProgressTimerTask skips its update then so
     * it does not fight the drag.
     */
    public boolean isUserSeeking;
    public ViewPagerLayoutManager layoutManager;
    public ImageView mBackBtn;
    public ConstraintLayout mClMask;
    public RecyclerView mPlayRv;
    /**
     * Flipped by toggleFullscreen only when fullscreenGroup is set, and also flipped inside
     * toggleControls(false).
     */
    public boolean controlsVisible = true;
    public List<TikTokMediaBean> mediaList = new ArrayList<>();
    /**
     * -1 means no page has a player bound; bindPlayerToPosition compares against it to tell a
     * re-bind of the same page from a new page.
     */
    public int playingIndex = -1;
    /**
     * A single view instance that bindPlayerToPosition detaches from its old page and adds to the
     * new one.
     */
    public TextureVideoView videoView;
    /**
     * progressTimer and progressTimerTask are either both null (stopped) or both set (running);
     * stopProgressTimer and startProgressTimer keep them in step.
     */
    public Timer progressTimer = null;
    public TimerTask progressTimerTask = null;
    public ImageButton playButton;
    public Group fullscreenGroup;
    public ImageView coverImage;
    public SeekBar progressBar;
    /**
     * Cleared once the finger moves at least the touch slop between two samples, so that gesture's
     * ACTION_UP is not counted as a tap.
     */
    public boolean isTouchValid = true;
    public int tapCount = 0;
    /**
     * 0 means no earlier sample in the current gesture; it is reset on ACTION_UP.
     */
    public float lastTouchY = 0.0f;
    public long lastTapTime = 0;
    private boolean isInAction = false;
    /**
     * Used for the delayed VideoRefreshRunnable posts from updateControls; onDestroy clears it.
     */
    public Handler handler = new Handler();

    /**
     * Does nothing for a null activity; the position travels under PLAY_POSITION, which initView
     * reads back.
     */
    public static void launch(Activity activity, int currentPlayPosition) {
        if (activity != null) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("PLAY_POSITION", currentPlayPosition);
            startActivityLogged(activity, intent);
        }
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before initView, which uses mBackBtn and mPlayRv.
        setContentView(R.layout.activity_video_play);
        this.mBackBtn = findViewById(R.id.back_btn);
        this.mPlayRv = findViewById(R.id.play_rv);
        this.mClMask = findViewById(R.id.cl_mask);
        this.mBackBtn.setOnClickListener(this);
        this.mClMask.setOnClickListener(this);
        initView();
        // Hides the navigation bar for the whole screen through ImmersionBar.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        // Records a "playing" analytics event against the application context.
        MobclickAgent.onEvent(MyApp.getInstance(), "playing");
    }

    @Override
    protected void onDestroy() {
        // The timer thread and the posted refreshes would otherwise outlive the screen.
        stopProgressTimer();
        // A null token makes removeCallbacksAndMessages match every pending callback and message.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.cl_mask && this.mClMask != null) {
            this.mClMask.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Created detached; it gets a parent only when bindPlayerToPosition adds it to a page.
        this.videoView = new TextureVideoView(this, null);
        this.initialPosition = getIntent().getIntExtra("PLAY_POSITION", 0);
        applyStatusBarMargin(this, this.mBackBtn);
        this.adapter = new VideoPlayAdapter(this, this.mediaList);
        this.mPlayRv.setAdapter(this.adapter);
        this.mPlayRv.setOnTouchListener(new VideoTouchListener(this));
        this.adapter.listener = new VideoPlayItemListener(this);
        // The query runs in loadVideos, which returns to the UI thread before touching the
        // adapter.
        TaskRunner.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayActivity.this.loadVideos();
            }
        });
    }

    // A first tap toggles fullscreen; a second tap within 400 ms toggles playback.
    public final synchronized void handleTap() {
        // Worked example: an UP at t=1000 after a long pause resets tapCount to 0 and raises it to
        // 1, so fullscreen toggles and lastTapTime becomes 1000. An UP at 1250 is within 400 ms,
        // so tapCount becomes 2, playback toggles and the count resets. An UP at 1500 instead
        // would reset the count and act as a new first tap. A double tap therefore toggles
        // fullscreen once and playback once.
        if (this.tapCount == 1) {
            this.lastTapTime = System.currentTimeMillis();
            toggleFullscreen();
        } else if (this.tapCount == 2) {
            if (System.currentTimeMillis() - this.lastTapTime <= 400) {
                togglePlayback();
            }
            this.tapCount = 0;
        }
    }

    /**
     * The return value is always the current isTouchValid. ACTION_DOWN re-arms the gesture as a
     * possible tap, and ACTION_MOVE falls through to the slop check below.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isInAction = true;
                this.isTouchValid = true;
                break;
            case MotionEvent.ACTION_UP:
                this.isInAction = false;
                // Only a gesture that never moved past the slop counts as a tap; tapCount resets
                // first if the last tap is more than 400 ms old.
                if (this.isTouchValid) {
                    if (System.currentTimeMillis() - this.lastTapTime > 400) {
                        this.tapCount = 0;
                    }
                    this.tapCount++;
                    handleTap();
                }
                this.lastTouchY = 0.0f;
                return this.isTouchValid;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                if (this.isTouchValid) {
                    if (System.currentTimeMillis() - this.lastTapTime > 400) {
                        this.tapCount = 0;
                    }
                    this.tapCount++;
                    handleTap();
                }
                return this.isTouchValid;
        }
        // During a gesture the check runs only while the touch is still valid, so once it is
        // invalidated it stays so until the next ACTION_DOWN.
        if (!this.isInAction || this.isTouchValid) {
            // The distance is measured from the previous sample, not the down point. With a slop
            // of 24 px, one 30 px jump invalidates the touch, but three separate 10 px moves do
            // not.
            if (this.lastTouchY != 0.0f
                    && Math.abs(this.lastTouchY - event.getY()) >= ViewConfiguration.get(this).getScaledTouchSlop()) {
                this.isTouchValid = false;
            } else {
                this.isTouchValid = true;
            }
            this.lastTouchY = event.getY();
        }
        return this.isTouchValid;
    }

    public void loadVideos() {
        // Replaces the field with the result of the query; the adapter still holds the old list
        // until onVideosLoaded runs.
        this.mediaList = VideoFragment.queryMediaByType("video/*");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoPlayActivity.this.onVideosLoaded();
            }
        });
    }

    public void onVideosLoaded() {
        // The new list goes to the adapter before setupViewPager, so scrollToPosition targets
        // loaded items.
        this.adapter.mediaList = this.mediaList;
        this.adapter.notifyDataSetChanged();
        setupViewPager();
        // The "video_mask" preference defaults to true and is written false after the first
        // showing, so the mask appears at most once per install. It appears only when there is
        // more than one video.
        if (getBooleanPref(this, "video_mask", true) && this.mediaList.size() > 1 && this.mClMask != null) {
            this.mClMask.setVisibility(View.VISIBLE);
            putBooleanPref(this, "video_mask", false);
        }
    }

    public final void setupViewPager() {
        // The layout manager is created only after the data arrives. Calling this again replaces
        // the manager and its page listener.
        this.layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        this.mPlayRv.setLayoutManager(this.layoutManager);
        this.mPlayRv.scrollToPosition(this.initialPosition);
        this.layoutManager.pageSelectListener = new PageChangeHandler();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        // The preferences file is named after the package; a missing key gives defValue without
        // reading.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.contains(key) ? prefs.getBoolean(key, defValue) : defValue;
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, which is ignored here.
        editor.commit();
    }

    /**
     * Declares no members of its own, so it carries only what PlayerCallback itself provides.
     */
    public class PageChangeHandler implements PlayerCallback {
    }

    public final void hideControlsNow() {
        // Flips the fullscreen state rather than forcing it hidden; the current state is not
        // checked.
        toggleFullscreen();
    }

    public void onVideoRemoved(int removedPosition) {
        hideControlsNow();
        // Removing from the shared list also removes the item from the adapter's data. An empty
        // list closes the screen.
        this.mediaList.remove(removedPosition);
        if (this.mediaList.size() == 0) {
            onBackPressed();
            return;
        }
        this.adapter.notifyDataSetChanged();
        // Points at the item that slid into the removed slot, or wraps to 0 when the last item
        // went. With 5 items, removing 2 gives 2, and removing 4 leaves size 4, so 0.
        this.initialPosition = removedPosition;
        if (removedPosition == this.mediaList.size()) {
            this.initialPosition = 0;
        }
        // Resetting to -1 makes the next bind reload the source even if it lands on the same
        // position number.
        this.playingIndex = -1;
    }

    public static void applyStatusBarMargin(Activity activity, View backBtn) {
        // Only margin layout params can take a top margin; for other params the button is left as
        // it is.
        if (backBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backBtn.getLayoutParams();
            params.topMargin = ImmersionBar.getStatusBarHeight(activity);
            backBtn.requestLayout();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The thumb drawable is shown only while dragging; onStopTrackingTouch removes it again.
        this.isUserSeeking = true;
        if (this.progressBar != null) {
            this.progressBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.layer_seek_thumb, null));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isUserSeeking = false;
        if (this.videoView != null) {
            // Progress units are milliseconds: onVideoPrepared sets the max to getDuration, and
            // the timer writes getCurrentPosition.
            this.videoView.seekTo(seekBar.getProgress());
        }
        if (this.progressBar != null) {
            this.progressBar.setThumb(null);
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call the
     * completion listener.
     */
    public static boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    public void onPlayClick(View v) {
        togglePlayback();
    }

    public final void togglePlayback() {
        if (this.videoView != null) {
            // MediaPlayer throws IllegalStateException when called in a state that does not allow
            // it; that is caught and updateControls still runs.
            try {
                if (this.videoView.isPlaying()) {
                    // The timer stops before pausing and starts after starting, so it only polls
                    // while playback is meant to run.
                    stopProgressTimer();
                    this.videoView.pause();
                } else {
                    this.videoView.start();
                    startProgressTimer();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        updateControls();
    }

    /**
     * Runs on the Timer's own thread. Any exception is swallowed, because an exception escaping a
     * TimerTask would end the Timer thread.
     */
    public class ProgressTimerTask extends TimerTask {
        public ProgressTimerTask() {
        }

        @Override
        public void run() {
            try {
                if (!VideoPlayActivity.this.isUserSeeking && VideoPlayActivity.this.videoView != null && VideoPlayActivity.this.progressBar != null && VideoPlayActivity.this.videoView.isPlaying()) {
                    VideoPlayActivity.this.progressBar.setProgress(VideoPlayActivity.this.videoView.getCurrentPosition());
                }
            } catch (Exception e) {
            }
        }
    }

    public void startProgressTimer() {
        // A cancelled TimerTask cannot be scheduled again, so the pair is torn down first. That
        // leaves both fields null, so new ones are always created below.
        stopProgressTimer();
        if (this.progressTimer == null) {
            this.progressTimer = new Timer();
        }
        if (this.progressTimerTask == null) {
            this.progressTimerTask = new ProgressTimerTask();
        }
        // The first run is immediate, then one every 200 ms until stopProgressTimer.
        this.progressTimer.schedule(this.progressTimerTask, 0L, 200L);
    }

    public final void updateControls() {
        if (this.progressBar != null) {
            this.progressBar.setEnabled(true);
        }
        // While the cover still hides the video, a VideoRefreshRunnable is posted to run 249 ms
        // later.
        if (this.coverImage != null && this.coverImage.getVisibility() == View.VISIBLE) {
            this.handler.postDelayed(new VideoRefreshRunnable(this), 249L);
        }
        if (this.playButton != null) {
            // The play button shows whenever there is no player or it is not playing.
            this.playButton.setVisibility((this.videoView == null || !this.videoView.isPlaying()) ? View.VISIBLE : View.GONE);
        }
    }

    public void onFirstFrameReady() {
        // With no bound cover this does nothing, and the timer is not started either.
        if (this.coverImage != null) {
            this.coverImage.setVisibility(View.GONE);
            startProgressTimer();
        }
    }

    public static void bindPlayerToPosition(VideoPlayActivity activity, int position) {
        // Requires setupViewPager to have run. If the page is not laid out, nothing is bound and
        // the previous page's controls stay in the fields.
        View itemView = activity.layoutManager.findViewByPosition(position);
        if (itemView != null) {
            ViewGroup parent = itemView.findViewById(R.id.video_view_parent);
            activity.fullscreenGroup = itemView.findViewById(R.id.fullscreen_view);
            activity.playButton = itemView.findViewById(R.id.play_btn);
            activity.coverImage = itemView.findViewById(R.id.iv_cover);
            activity.progressBar = itemView.findViewById(R.id.play_progress);
            activity.progressBar.setOnSeekBarChangeListener(activity);
            activity.playButton.setOnClickListener(new VideoClickListener(activity));
            // A re-bind of the page already playing only refreshes its controls and keeps the
            // current playback.
            if (position == activity.playingIndex) {
                activity.toggleControls(false);
                return;
            }
            activity.playingIndex = position;
            if (activity.videoView != null) {
                ViewGroup parentView = (ViewGroup) activity.videoView.getParent();
                if (parentView != null) {
                    parentView.removeView(activity.videoView);
                }
                // Index 0 puts the video behind the page's other children, so the cover and
                // controls draw over it.
                parent.addView(activity.videoView, 0);
            }
            final int index = activity.playingIndex;
            if (activity.videoView != null) {
                try {
                    activity.videoView.stopPlayback();
                    // From API 29 the item's content URI is used; older versions join the save
                    // path and file name into a file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        activity.videoView.setVideoURI(Uri.parse(activity.mediaList.get(index).getSaveUri()));
                    } else {
                        activity.videoView.setVideoPath(activity.mediaList.get(index).getSavePath() + activity.mediaList.get(index).getFileName());
                    }
                    // The progress timer stays off until onFirstFrameReady starts it.
                    activity.stopProgressTimer();
                    activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity));
                    activity.videoView.setOnCompletionListener(new VideoCompletionListener(activity));
                    activity.videoView.setOnErrorListener(VideoErrorListener.INSTANCE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void onVideoCompletion(MediaPlayer mp) {
        // Turning on looping after the first pass means later passes repeat without another
        // completion callback.
        if (!mp.isPlaying()) {
            mp.setLooping(true);
            mp.start();
            updateControls();
        }
    }

    public void onVideoPrepared(MediaPlayer mp) {
        if (this.videoView != null) {
            // progressBar must already be bound here; the max is set after start, in milliseconds
            // of duration.
            mp.start();
            updateControls();
            this.progressBar.setMax(this.videoView.getDuration());
        }
    }

    public final void toggleControls(boolean isFromBind) {
        // The true branch resets the page to its idle look: everything visible, timer stopped and
        // progress at 0.
        if (isFromBind) {
            if (this.playButton != null) {
                this.playButton.setVisibility(View.VISIBLE);
            }
            if (this.coverImage != null) {
                this.coverImage.setVisibility(View.VISIBLE);
            }
            if (this.fullscreenGroup != null) {
                this.fullscreenGroup.setVisibility(View.VISIBLE);
            }
            if (this.mBackBtn != null) {
                this.mBackBtn.setVisibility(View.VISIBLE);
            }
            setFullscreenFlags(this);
            stopProgressTimer();
            if (this.progressBar != null) {
                this.progressBar.setProgress(0);
                return;
            }
            return;
        }
        if (this.playButton != null) {
            this.playButton.setVisibility((this.videoView == null || !this.videoView.isPlaying()) ? View.VISIBLE : View.GONE);
        }
        if (this.coverImage != null) {
            this.coverImage.setVisibility(View.GONE);
        }
        if (this.fullscreenGroup != null) {
            // Trace with controlsVisible true: the group and back button go GONE and the flag
            // turns false. The toggleFullscreen call at the end then shows them and sets it back
            // to true. The visible state is reapplied, along with the window flags. With no
            // fullscreenGroup, toggleFullscreen is skipped and the flag stays flipped.
            this.fullscreenGroup.setVisibility(this.controlsVisible ? View.GONE : View.VISIBLE);
        }
        if (this.mBackBtn != null) {
            this.mBackBtn.setVisibility(this.controlsVisible ? View.GONE : View.VISIBLE);
        }
        this.controlsVisible = !this.controlsVisible;
        if (this.videoView != null && this.progressBar != null && this.videoView.isPlaying()) {
            this.progressBar.setProgress(this.videoView.getCurrentPosition());
        }
        toggleFullscreen();
    }

    public final void toggleFullscreen() {
        // Without a bound page this does nothing and controlsVisible keeps its value; mBackBtn is
        // assumed non-null.
        if (this.fullscreenGroup != null) {
            if (this.controlsVisible) {
                this.fullscreenGroup.setVisibility(View.GONE);
                this.mBackBtn.setVisibility(View.GONE);
                hideSystemUi(this);
            } else {
                this.fullscreenGroup.setVisibility(View.VISIBLE);
                this.mBackBtn.setVisibility(View.VISIBLE);
                // Showing controls keeps the navigation bar hidden but lets the status bar return.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setFullscreenFlags(this);
            }
            this.controlsVisible = !this.controlsVisible;
        }
    }

    public static void hideSystemUi(Activity activity) {
        // Hides both the status and navigation bars and lays content out behind them.
        View decorView = activity.getWindow().getDecorView();
        // The second call adds IMMERSIVE to the flags that are already set.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        int uiOptions = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void setFullscreenFlags(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // SYSTEM_UI_FLAG_FULLSCREEN is left out, so the status bar stays visible but transparent
        // over the content while navigation stays hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void stopProgressTimer() {
        // A cancelled Timer cannot be reused, so the fields are nulled to force new ones. Calling
        // this when already stopped does nothing.
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTimerTask != null) {
            this.progressTimerTask.cancel();
            this.progressTimerTask = null;
        }
    }
}
