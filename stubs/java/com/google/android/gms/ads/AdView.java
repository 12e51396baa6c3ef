/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * a banner view, only named as a type by the app; it never shows anything. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
