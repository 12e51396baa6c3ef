/*
 * Holds a fixed text and colors part of it. setHighlightText records where a substring first
 * appears, and applyColor resolves a color resource and spans each recorded range. Both return
 * this, and they must be called in that order, since an empty range list gets no color.
 */
package com.video.playertiktok.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

public class HighlightSpannable extends SpannableString {

    public Context context;
    public int color;
    public ArrayList<Range> ranges = new ArrayList<>();

    public HighlightSpannable(Context context, CharSequence text) {
        super(text);
        this.context = context;
    }

    public HighlightSpannable setHighlightText(String text) {
        this.ranges.clear();
        // Only the first occurrence is recorded, and any earlier ranges are cleared. Text that
        // does not occur records no range.
        int start = toString().indexOf(text);
        if (start >= 0) {
            // For "Hello world" and "world", indexOf gives 6 and the range runs from 6 to 11,
            // covering indices 6 through 10.
            this.ranges.add(new Range(start, text.length() + start));
        }
        return this;
    }

    public HighlightSpannable applyColor(int colorResId) {
        this.color = ContextCompat.getColor(this.context, colorResId);
        Iterator<Range> it = this.ranges.iterator();
        while (it.hasNext()) {
            Range range = it.next();
            // Spans from earlier calls are not removed, so repeated calls stack spans over the
            // same text.
            setSpan(new ForegroundColorSpan(this.color), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
