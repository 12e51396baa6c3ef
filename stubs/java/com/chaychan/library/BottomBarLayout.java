/* Stand-in for BottomBarLayout (com.chaychan.library), which no registry serves: a horizontal
 * LinearLayout whose BottomBarItem children (declared in layout XML) share the width equally.
 * Tapping an item, setCurrentItem(int) and onPageSelected(int) all select that item and report
 * it to OnItemSelectedListener.onItemSelected(item, previousPosition, currentPosition), also when
 * the item was already selected. */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private int mCurrentItem = 0;
    private OnItemSelectedListener mOnItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof BottomBarItem)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.weight == 0) {
                lp.width = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
            }
            final int position = mItems.size();
            final BottomBarItem item = (BottomBarItem) child;
            mItems.add(item);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
        }
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(i == mCurrentItem);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** Selects the item at position and reports it to the listener. */
    public void setCurrentItem(int position) {
        int previous = mCurrentItem;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(i == position);
        }
        mCurrentItem = position;
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mItems.get(position), previous, position);
        }
    }

    /** Same as setCurrentItem: the page at position becomes the selected item and is reported. */
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }
}
