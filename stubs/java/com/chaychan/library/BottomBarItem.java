/* Stand-in for BottomBarItem of BottomBarLayout (com.chaychan.library), which no registry serves:
 * one tab of the bottom bar, a vertical icon above a text, declared in layout XML with the app
 * attributes of res/values/attrs_bottombar.xml (iconNormal, iconSelected, itemText,
 * textColorNormal, textColorSelected, itemTextSize). The selected state shows the selected icon
 * and text colour. */
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.playertiktok.R;

public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;

    private Drawable mIconNormal;
    private Drawable mIconSelected;
    private int mTextColorNormal = Color.parseColor("#999999");
    private int mTextColorSelected = Color.parseColor("#D33D3C");

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        CharSequence text = null;
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem, defStyleAttr, 0);
            mIconNormal = ta.getDrawable(R.styleable.BottomBarItem_iconNormal);
            mIconSelected = ta.getDrawable(R.styleable.BottomBarItem_iconSelected);
            text = ta.getText(R.styleable.BottomBarItem_itemText);
            mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, mTextColorNormal);
            mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, mTextColorSelected);
            textSizePx = ta.getDimension(R.styleable.BottomBarItem_itemTextSize, textSizePx);
            ta.recycle();
        }
        if (mIconSelected == null) {
            mIconSelected = mIconNormal;
        }

        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        mTextView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        addView(mTextView, textParams);

        setStatus(false);
    }

    /** Shows the selected or the normal icon and text colour. */
    void setStatus(boolean selected) {
        setSelected(selected);
        mImageView.setImageDrawable(selected ? mIconSelected : mIconNormal);
        mTextView.setTextColor(selected ? mTextColorSelected : mTextColorNormal);
    }
}
