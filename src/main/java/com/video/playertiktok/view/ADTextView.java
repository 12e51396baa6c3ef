package com.video.playertiktok.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that shows the entries of a list in turn, moving to the next one every
 * interval ms and starting again after the last. A single entry stays put.
 */
public class ADTextView extends AppCompatTextView {

    /**
     * Told which entry was on screen when the view was tapped; the view's own click listener is
     * still called as usual.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    private List<String> mTexts = new ArrayList<>();
    private int mInterval = 3000;
    private int mCurrent = 0;
    private OnItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps after the last entry: with 3 entries the index runs 0, 1, 2, 0.
            // This is only posted when the list has at least 2 entries, so the size is never 0
            // here.
            mCurrent = (mCurrent + 1) % mTexts.size();
            setText(mTexts.get(mCurrent));
            // Reposts itself, so one pending change keeps the loop going until it is removed.
            postDelayed(this, mInterval);
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Single line with an end ellipsis, so a long entry never changes the view's height.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Time each entry stays on screen, in ms; takes effect from the next change.
     */
    public void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * Shows the first entry and starts cycling; calling it again replaces the list and starts over.
     */
    public void init(List<String> texts, OnItemClickListener listener) {
        // Drops any pending change first, so a second init does not leave two loops running.
        removeCallbacks(mNext);
        // The list is kept, not copied. It must not be null, and changing it later changes what is
        // shown.
        mTexts = texts;
        mListener = listener;
        mCurrent = 0;
        setText(mTexts.isEmpty() ? "" : mTexts.get(0));
        if (mTexts.size() > 1) {
            postDelayed(mNext, mInterval);
        }
    }

    @Override
    public boolean performClick() {
        if (mListener != null && !mTexts.isEmpty()) {
            // mCurrent and the text change together, so the position passed here names the entry
            // on screen.
            mListener.onItemClick(mCurrent, mTexts.get(mCurrent));
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes cycling after a detach; the removal keeps a single pending change.
        removeCallbacks(mNext);
        if (mTexts.size() > 1) {
            postDelayed(mNext, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so a detached view does not keep posting.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
