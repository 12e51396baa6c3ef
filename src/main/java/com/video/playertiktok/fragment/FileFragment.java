/*
 * Hosts the downloaded-files screen: a ViewPager with a video page at index 0 and an MP3 page at
 * index 1, linked to a TabLayout whose tabs get a custom view and title. setupViewPager runs from
 * onViewCreated once the views are found. clickData lets callers switch to the page that matches
 * an audio or video item. getAdSize works out an anchored adaptive banner size from the screen
 * width in dp.
 */
package com.video.playertiktok.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.video.playertiktok.R;
import com.video.playertiktok.ViewPageAdapter;
import com.video.playertiktok.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends BaseFragment {
    public FrameLayout adContainerView;
    public FragmentActivity activity;
    public ViewPageAdapter pagerAdapter;
    public ViewPager mFileVp;
    public TabLayout mTabs;
    public final List<BaseFragment> fragments = new ArrayList<>();
    private AdView adView;

    @Override
    protected int getViewId() {
        return R.layout.fragment_file;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFileVp = view.findViewById(R.id.file_vp);
        mTabs = view.findViewById(R.id.tabs);
        this.adContainerView = view.findViewById(R.id.ad_view_container);
        setupViewPager();
    }
    public void setupViewPager() {
        // Needs an attached activity, both for getChildFragmentManager and for the activity field.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        activity = getActivity();
        // Clearing first keeps repeated setups from stacking extra pages into the shared list.
        fragments.clear();
        VideoFragment videoFragment = new VideoFragment();
        Mp3Fragment mp3Fragment = new Mp3Fragment();
        fragments.add(videoFragment);
        fragments.add(mp3Fragment);
        // Linked before the adapter is set; setupTabs then reads the tab count after setAdapter
        // and puts in the custom views.
        mTabs.setupWithViewPager(mFileVp);
        pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), fragments);
        mFileVp.setAdapter(pagerAdapter);
        if (isAdded()) {
            setupTabs();
        }
    }
    public void setupTabs() {
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_file_tab);
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tab_tv);
                    int titleRes;
                    // Index 0 is the video page and every other index gets the MP3 title, matching
                    // the order pages were added.
                    if (i == 0) {
                        titleRes = R.string.video;
                    } else {
                        titleRes = R.string.mp3_text;
                    }
                    textView.setText(MyApp.getInstance().getString(titleRes));
                    // Only the second tab, the MP3 one, is shown in capitals.
                    textView.setAllCaps(i == 1);
                }
            }
        }
    }
    /**
     * True selects the MP3 page (1) and false the video page (0); before onViewCreated, mFileVp is
     * still null and the call does nothing.
     */
    public void clickData(boolean isMusic) {
        if (mFileVp != null && isMusic) {
            mFileVp.setCurrentItem(1);
        }
        if (mFileVp != null && !isMusic) {
            mFileVp.setCurrentItem(0);
        }
    }
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp for the banner call: 1080 pixels at density 2.625 gives 411.4,
        // which is truncated to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

}
