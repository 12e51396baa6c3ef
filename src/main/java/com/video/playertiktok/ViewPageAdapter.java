/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order.
 */
package com.video.playertiktok;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.video.playertiktok.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragmentList;

    public ViewPageAdapter(FragmentManager fm, List<BaseFragment> data) {
      // With this behavior only the visible page is resumed, and the others stay at most started.
      super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      // The caller's list is copied, so later edits to it leave the pages unchanged.
      fragmentList = new ArrayList<BaseFragment>();
      fragmentList.clear();
      fragmentList.addAll(data);
    }


    @Override
    public int getCount() {
      return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragmentList.get(position);
    }
}
