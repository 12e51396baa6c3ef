/*
 * Shows one channel's paged feed in a list with pull-to-refresh and load-more, plus an optional
 * banner header. The channel id comes from the fragment arguments. Every load goes through
 * getData, which signs the query, requests a page from the start cursor, decodes and parses the
 * reply, and then either replaces the list (empty cursor) or appends to it. The first load starts
 * only once the fragment is both visible and its view is ready, through prepareFetchData and an
 * automatic refresh. A floating button appears after the list scrolls far enough down and jumps
 * back to the top.
 */
package com.video.playertiktok.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;
import com.video.playertiktok.R;
import com.video.playertiktok.adapter.HomeItemAdapter;
import com.video.playertiktok.adapter.ImageAdapter;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.IndexMobileBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

public class HomeItemFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private HomeItemAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initRecycler; it is only cleared and refilled in
     * place, so the adapter keeps reading the same list object.
     */
    private List<IndexMobileBean.ListBean> mList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private int id;
    /**
     * Set after any server reply, success or failure; until then prepareFetchData may retry the
     * fetch when the page becomes visible.
     */
    private boolean isLoaded = false;
    /**
     * Running sum of vertical scroll deltas in pixels, used to decide when the back-to-top button
     * shows.
     */
    private int scrolled = 0;
    /**
     * Paging cursor returned by the server; empty means the next request loads the first page and
     * replaces the list.
     */
    private String start = "";
    private RelativeLayout error_layout;
    private TextView error_btn;
    private ImageView scroll_top;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(getContext(), R.layout.home_item_fragment, null);
        error_layout = mView.findViewById(R.id.error_layout);
        error_btn = mView.findViewById(R.id.error_btn);
        scroll_top = mView.findViewById(R.id.scroll_top);
        smartRefreshLayout = mView.findViewById(R.id.refreshLayout);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        // Requires arguments holding a channelId; getArguments() is dereferenced directly, so the
        // fragment must be created with arguments.
        id = getArguments().getInt("channelId");

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor makes getData load the first page and rebuild the list and
                // header.
                start = "";
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current cursor, so the next page is appended.
                getData();
            }
        });

        // Set before prepareFetchData so a fragment already marked visible can start its first
        // load now; visibility hints that arrived earlier found the view not ready and did
        // nothing.
        isViewInitiated = true;
        initRecycler();
        prepareFetchData();
        scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_top.setVisibility(View.GONE);
                mRecyclerView.scrollToPosition(0);
                // Reset the counter so it again measures distance from the top after the jump.
                scrolled = 0;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolled += dy;
                // Example: three scrolls of 800 px give 2400, which shows the button; scrolling
                // back up subtracts until the sum is 2000 or less and hides it again.
                if (scrolled > 2000) {
                    scroll_top.setVisibility(View.VISIBLE);
                } else {
                    scroll_top.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecycler() {
        mAdapter = new HomeItemAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May be called by the pager before the view exists; prepareFetchData checks that state
        // itself.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;
    protected boolean isViewInitiated;

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * Case one: visible, view ready, and no first load yet (or forced) starts an automatic
     * refresh, marks data initiated and returns true. Case two: visible but no reply received yet
     * retries only when the refresh layout exists and is neither refreshing nor loading, so a
     * pending request is not duplicated, and returns false. Otherwise nothing happens.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        } else if (isVisibleToUser && !isLoaded) {
            if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
                fetchData();
            }
            return false;
        }
        return false;
    }

    private void fetchData() {
        // autoRefresh shows the refresh header and fires the refresh listener set in
        // onViewCreated, which clears the cursor and calls getData.
        smartRefreshLayout.autoRefresh();

    }

    private void getData() {
        error_layout.setVisibility(View.GONE);
        // Base query from MyApp plus channel and cursor; the signature is computed before the sign
        // key is added, so it covers only the other parameters.
        HashMap<String,String> map=MyApp.createBaseQuery();
        map.put("channel_id",""+id);
        map.put("start",""+start);
        String sign= RequestUtils.createSign(map,new HashMap<String,String>(),Sign.getInstance().getSign());
        map.put("sign",sign);
        // The cache key combines channel id and cursor, so each page of each channel has its own
        // cache entry.
        OkGo.<String>get("https://api.video-app.example/index/mobile/ANDROID/1.0").params(map)
                .cacheKey("index/mobile/ANDROID/1.0/"+id+"/"+start)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    isLoaded = true;
                    String json = response.body();
                    // The body is decoded with MyApp.decoder before parsing; any decode or parse
                    // exception falls to the catch block below.
                    json = MyApp.decoder.decode(json);
                    IndexMobileBean rootBean = new Gson().fromJson(json, IndexMobileBean.class);
                    // Status 1 is success; any other status is handled like a failed request.
                    if (rootBean.getStatus() == 1) {
                        // removeIf exists only from API 24, so on older devices items whose title
                        // contains that text stay in the list.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                        {
                            rootBean.getList().removeIf(new Predicate<IndexMobileBean.ListBean>() {
                                @Override
                                public boolean test(IndexMobileBean.ListBean listBean) {
                                    return listBean.getTitle().contains("直播");
                                }
                            });
                        }
                        //获取数据成功
                        smartRefreshLayout.finishRefresh(true);
                        // First page: drop old items and header views before building the banner
                        // header from this response.
                        if (TextUtils.isEmpty(start)) {
                            mList.clear();
                            mAdapter.removeAllHeaderView();
                            mAdapter.notifyDataSetChanged();
                            initHeadData(rootBean);
                        }
                        // Store the server's cursor for the next load-more request.
                        start = rootBean.getStart();
                        // Items are appended to the adapter's list, and the adapter is told.
                        mList.addAll(rootBean.getList());
                        mAdapter.notifyDataSetChanged();

                        // A more value of 0 ends load-more with no more data; any other value
                        // leaves load-more enabled.
                        if (rootBean.getMore() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.finishLoadMore(true);
                        }
                    } else {
                        // With an empty cursor this was a refresh, so the full-page error view is
                        // shown and its button retries; a failed load-more only ends the loading
                        // state.
                        if (TextUtils.isEmpty(start)) {
                            smartRefreshLayout.finishRefresh(false);
                            error_layout.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.finishLoadMore(false);
                        }

                    }

                } catch (Exception e) {
                    // Any exception while decoding or handling the reply takes the same failure
                    // path as a bad status.
                    isLoaded = true;
                    if (TextUtils.isEmpty(start)) {
                        smartRefreshLayout.finishRefresh(false);
                        error_layout.setVisibility(View.VISIBLE);
                    } else {
                        smartRefreshLayout.finishLoadMore(false);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                    super.onError(response);
                // Once loaded is set, prepareFetchData no longer retries on visibility; the user
                // retries with the error button or by pulling.
                isLoaded = true;
                if (TextUtils.isEmpty(start)) {
                    smartRefreshLayout.finishRefresh(false);
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }
    private void initHeadData(IndexMobileBean rootBean) {

        // The header is added only when the response has at least one banner.
        if (rootBean.getBanners() != null && rootBean.getBanners().size() > 0) {
            View bannerView = createBanner(rootBean);
            mAdapter.addHeaderView(bannerView);
        }
    }

    /**
     * Builds a 200dp-tall banner sized as a RecyclerView row, bound to the banner list and tied to
     * this fragment's lifecycle. A click uses the tapped position to pass that banner's show id
     * code, channel id as text and title to Sign.actionStart.
     */
    private View createBanner(IndexMobileBean bean) {
        Banner banner = new Banner(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(getContext(), 200)
        );
        banner.setLayoutParams(params);

        banner.addBannerLifecycleObserver(this)
                .setAdapter(new ImageAdapter(bean.getBanners()))
                .addBannerLifecycleObserver(this);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Sign.actionStart(getContext(),
                        bean.getBanners().get(position).getShow().getShowIdCode(),
                        bean.getBanners().get(position).getShow().getChannelId() + "",
                        bean.getBanners().get(position).getShow().getShowTitle());
            }
        });
        return banner;
    }



    /**
     * Converts dp to pixels with the display density and truncates toward zero; at density 2.0,
     * 200 dp gives 400 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
