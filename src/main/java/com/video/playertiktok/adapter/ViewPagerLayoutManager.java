/*
 * Makes a RecyclerView page one item at a time: a PagerSnapHelper snaps scrolls to the nearest
 * item, and when scrolling stops with exactly one child laid out, the snapped position is bound to
 * the player through VideoPlayActivity.bindPlayerToPosition. The first child to attach binds the
 * activity's initialPosition instead. Detaching a child calls toggleControls(true). Every callback
 * does nothing until pageSelectListener is set, and the Context must be a VideoPlayActivity.
 */
package com.video.playertiktok.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.video.playertiktok.PlayerCallback;
import com.video.playertiktok.activity.VideoPlayActivity;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private VideoPlayActivity playActivity;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * The last dx or dy handed to a scroll call; its sign gives the scroll direction.
     */
    public int scrollOffset;

    public PlayerCallback pageSelectListener;
    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new AttachStateListener();

    public class AttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // With exactly one child attached this is the first page, so initialPosition is bound
            // rather than the view's own position.
            if (pageSelectListener == null || getChildCount() != 1) {
                return;
            }

            VideoPlayActivity.bindPlayerToPosition(playActivity, playActivity.initialPosition);

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Whatever the scroll direction, once pageSelectListener is set a detached page calls
            // toggleControls(true).
            if (scrollOffset >= 0) {
                if (pageSelectListener == null) {
                    return;
                }
                playActivity.toggleControls(true);
            } else {
                if (pageSelectListener == null) {
                    return;
                }

                playActivity.toggleControls(true);
            }
        }
    }

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        // The cast throws ClassCastException unless the Context is a VideoPlayActivity.
        playActivity = (VideoPlayActivity) context;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Snapping and the attach listener are hooked up when the layout manager joins a
        // RecyclerView, so both follow the view this manager lays out.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // With no children there is no snap view and nothing is bound.
        View view = snapHelper.findSnapView(this);

        if (view == null) {
            return;
        }

        int position;

        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                position = getPosition(view);

                // Two children mean a page transition is still in view; only once a single page
                // remains is its position, e.g. 3, bound to the player.
                if (pageSelectListener == null || getChildCount() != 1) {
                    return;
                }
                VideoPlayActivity.bindPlayerToPosition(playActivity, position);
                return;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                return;

            case RecyclerView.SCROLL_STATE_SETTLING:
                return;

            default:
                return;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is recorded before delegating so the detach callback can read the last scroll
        // direction.
        scrollOffset = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
