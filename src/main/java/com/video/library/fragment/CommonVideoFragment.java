/*
 * Shows one swipeable page per entry in a class bean's type list, with a tab strip above the
 * pager. onCreateView inflates the layout and keeps the tab strip and pager. onViewCreated then
 * reads the "data" and "api" arguments and passes them to initTabs, which builds the pages and
 * their titles. The inner adapter serves both lists to the pager by position.
 */
package com.video.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.video.library.R;
import com.video.library.beans.XMLBeans;

import java.util.ArrayList;
import java.util.List;

public class CommonVideoFragment extends Fragment {

    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tab_layout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.common_video_layout, null);
        tab_layout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must carry a Serializable ClassBean under "data" and a string under "api".
        // getArguments() is used without a null check, so creating this fragment without arguments
        // fails here.
        XMLBeans.RssBean.ClassBean classBean = (XMLBeans.RssBean.ClassBean) bundle.getSerializable("data");
        String url = bundle.getString("api");
        initTabs(classBean, url);
    }

    private void initTabs(XMLBeans.RssBean.ClassBean data, String url) {

        // Each tab fragment gets its own "id" plus the shared "api" URL; titles are added in the
        // same pass so index i matches in both lists. A recreated view starts them over.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < data.getTy().size(); i++) {
            titles.add(data.getTy().get(i).getContent());
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", data.getTy().get(i).getId());
            bundle.putString("api", url);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        /**
         * 添加标题名称
         */
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));

        // This runs after setAdapter, so the strip binds to a pager that already has its pages.
        // titles.size() sizes the array to one title per page.
        tab_layout.setViewPager(viewPager, titles.toArray(new String[titles.size()]));
    }


    /**
     * As a non-static inner class, this adapter reads the enclosing fragment's lists directly, so
     * its counts and titles always match whatever initTabs last stored.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
