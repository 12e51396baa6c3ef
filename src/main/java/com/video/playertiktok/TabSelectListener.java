/*
 * Counts page changes in the main pager: each selection reads the stored counter, adds one and
 * writes it back.
 */
package com.video.playertiktok;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.video.playertiktok.fragment.HomeFragment;

public class TabSelectListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("fjl", "onPageSelected " + position);
        // A missing key reads as 0, so the first selection stores 1.
        int changeTabs = MainActivity.getIntPreference(activity, "CLICK_TAB_CONTROL_TIMES", 0);
        changeTabs++;
        HomeFragment.putPrefInt(activity, "CLICK_TAB_CONTROL_TIMES", changeTabs);
    }
}
