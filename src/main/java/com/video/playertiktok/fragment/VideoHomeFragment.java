/*
 * Builds the video home screen: a tab strip over a ViewPager of HomeItemFragment pages, plus a
 * rotating search hint that opens the search screen. onViewCreated wires the buttons and starts
 * two independent signed GET requests. getData fills the hint rotation; getChannelData loads the
 * channel list and, on success, initViews rebuilds the pages. initViews fills mFragments, mTitles
 * and catIds in parallel, and MyPagerAdapter and the search click read them by page index. A
 * failed channel load shows the error layout, whose button repeats both requests.
 */
package com.video.playertiktok.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.video.library.activity.SearchNbActivity;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;
import com.video.playertiktok.R;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.ChannelDataBean;
import com.video.playertiktok.bean.GlobalConfigBean;
import com.video.playertiktok.bean.JumpToGenres;
import com.video.playertiktok.view.ADTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VideoHomeFragment extends Fragment {


    /**
     * Parallel lists indexed by page: fragment, tab title and category id. initViews clears and
     * refills all three together, so they have equal length after it runs.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<Integer> catIds = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private TextView shaixuan;
    private RelativeLayout error_layout;
    private TextView error_btn;
    private View mView;
    /**
     * The rotating search hint. getData supplies its text list, and a tap opens search for the
     * current page's category.
     */
    private ADTextView scrollTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.home_video_fragment, null);
        //状态栏
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        //布局延伸方式
        ImmersionBar.setTitleBar(this, mView.findViewById(R.id.title));

        mViewPager = mView.findViewById(R.id.view_pager);
        mTabLayout = mView.findViewById(R.id.tabLayout);

        error_layout = mView.findViewById(R.id.error_layout);
        error_btn = mView.findViewById(R.id.error_btn);
        scrollTextView = mView.findViewById(R.id.find);
        shaixuan = mView.findViewById(R.id.shaixuan);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry repeats both requests, not only the failed channel load, so the hint list is
        // reloaded too.
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                getChannelData();
            }
        });

        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a JumpToGenres event on RxBus rather than navigating here; the event's
                // subscribers do the handling.
                RxBus.get().post(new JumpToGenres());
            }
        });


        scrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catIds is filled in step with mFragments, so the current page index maps to its
                // category; the first page maps to -1, as does any page before the channel list
                // loads.
                SearchNbActivity.actionStart(getContext(),catIds.isEmpty() ? -1 : catIds.get(mViewPager.getCurrentItem()));
            }
        });
        // Both requests start each time the view is created and run independently, so their
        // callbacks can arrive in either order.
        getData();
        getChannelData();
    }

    /**
     * Reads the shared lists when the pager asks rather than copying them; initViews installs a
     * new adapter after refilling them.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    //核心 获取广告词
    public  void  getData() {
        HashMap<String, String> params = MyApp.createBaseQuery();
        HashMap<String, String> mp = new HashMap<>();
        // The signature is computed from the base query and an empty extra map, then added to that
        // same query as the "sign" parameter.
        String sign = RequestUtils.createSign(params, mp, Sign.getInstance().getSign());
        params.put("sign", sign);
        OkGo.<String>get("https://api.videohub.example/global/config/ANDROID/1.0").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is decoded by MyApp.decoder before JSON parsing.
                    String jsonStr = MyApp.decoder.decode(response.body());
                    GlobalConfigBean bean = new Gson().fromJson(jsonStr, GlobalConfigBean.class);
                    scrollTextView.setInterval(3000);
                    // Suggestions arrive as one comma-separated string, so "a,b,c" becomes three
                    // rotating entries.
                    scrollTextView.init(Arrays.asList(bean.getConfigs().getSearchSuggestions().split(",")), null);
                } catch (Exception e) {
                    // Any failure in decoding or parsing, including a missing configs or
                    // suggestions field, falls back to one fixed hint.
                    List<String> mDatas = new ArrayList<>();
                    mDatas.add("去搜索资源~");
                    scrollTextView.setInterval(3000);
                    scrollTextView.init(mDatas, null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure uses the same single fallback hint as a parse failure.
                List<String> mDatas = new ArrayList<>();
                mDatas.add("去搜索资源~");
                scrollTextView.setInterval(3000);
                scrollTextView.init(mDatas, null);
            }
        });
    }


    //视频列表分类数据
    public void getChannelData() {
        // Hides any earlier error at the start of each attempt, so a retry starts clean.
        error_layout.setVisibility(View.GONE);
        HashMap<String, String> params = MyApp.createBaseQuery();
        HashMap<String, String> mp = new HashMap<>();
        String sign = RequestUtils.createSign(params, mp, Sign.getInstance().getSign());
        params.put("sign", sign);
        OkGo.<String>get("https://api.videohub.example/show/channel/list/ANDROID/1.1").params(params)
                .cacheKey("channel" +  "/list/ANDROID/1.1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String jsonStr = MyApp.decoder.decode(response.body());
                            ChannelDataBean homeResults = new Gson().fromJson(jsonStr, ChannelDataBean.class);
                            // Only status 1 builds the pages. Any other status shows the error
                            // layout and leaves existing pages in place.
                            if(homeResults.getStatus()==1){
                                initViews(homeResults);
                            }else{
                                error_layout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Exceptions from decoding, parsing or initViews itself all end up
                            // here.
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Rebuilds every page from the channel list: a fixed first page with channelId 0 and catId -1,
     * then one page for each channel the filter keeps.
     */
    private void initViews(ChannelDataBean data){
        mFragments.clear();
        catIds.clear();
        mTitles.clear();
        Fragment recommendFragment = new HomeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId",0);
        recommendFragment.setArguments(bundle);
        mFragments.add(recommendFragment);
        catIds.add(-1);
        mTitles.add("推荐");
        for (int i=0;i<data.getList().size();i++) {
            // Channels with channelId 7 or catId 2 are skipped. For example, three channels where
            // one has channelId 7 give three pages in total: the fixed first page plus two.
            if (data.getList().get(i).getChannelId()!=7 && data.getList().get(i).getCatId()!=2) {
                // catIds is appended in the same pass as the fragment and the title, so index i of
                // each list refers to the same page.
                catIds.add(data.getList().get(i).getCatId());
                Fragment itemFragment = new HomeItemFragment();
                Bundle itemFragmentBundle = new Bundle();
                // Each page learns its channel only through the channelId argument.
                itemFragmentBundle.putInt("channelId", data.getList().get(i).getChannelId());
                itemFragment.setArguments(itemFragmentBundle);
                mFragments.add(itemFragment);
                mTitles.add(data.getList().get(i).getChannelName());
            }
        }
        // The offscreen limit equals the page count, so every page stays alive once created
        // instead of being destroyed when out of view.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // The tab layout reads page titles from the pager's adapter, so it is bound only after the
        // adapter is set.
        mTabLayout.setViewPager(mViewPager);
    }

}
