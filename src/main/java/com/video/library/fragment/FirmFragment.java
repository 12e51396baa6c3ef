/*
 * A filter screen for a video catalogue that shows its results in a three-column grid. The first
 * refresh calls getData, which fetches the filter conditions and turns each category into a
 * horizontal RecyclerView row inside a header LinearLayout. The categories are channels, sorts,
 * regions, types, languages and year ranges. getFilteredList then requests results built from the
 * selected item of each row. Results are paged by the server's cursor, kept in start: an empty
 * start means the first page, which clears the list and scrolls to the top. While mFirmBean is
 * null, refresh and load-more go back to getData.
 */
package com.video.library.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.activity.FindCommonAdapter;
import com.video.library.beans.ChannelListBean;
import com.video.library.beans.CommonBean;
import com.video.library.beans.FirmFiltterBean;
import com.video.library.beans.LangsBean;
import com.video.library.beans.RegionsBean;
import com.video.library.beans.SortsBeans;
import com.video.library.beans.TypesMapBean;
import com.video.library.beans.YearsBean;
import com.video.library.fiter.ChannelHeadAdapter;
import com.video.library.fiter.LangsAdapter;
import com.video.library.fiter.RegionAdapter;
import com.video.library.fiter.SortsAdapter;
import com.video.library.fiter.TypesMapAdapter;
import com.video.library.fiter.YearsAdapter;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 筛选页面
 */

public class FirmFragment extends Fragment {


    private View mView;
    private Toolbar mToolbar;
    private RecyclerView contentRecycler;
    private SmartRefreshLayout refreshLayout;
    private FindCommonAdapter adapter;
    private List<CommonBean.ListBean> listData;
    private RelativeLayout progress;
    /**
     * Stays null until a conditions response with status 1 arrives. The channel click handler
     * reads its types map to swap the types row.
     */
    private FirmFiltterBean mFirmBean;
    private LinearLayout viewgroup;
    private ChannelHeadAdapter channelAdapter;
    private TypesMapAdapter typesMapAdapter;
    private RegionAdapter regionAdapter;
    private LangsAdapter langsAdapter;
    private YearsAdapter yearsAdapter;
    /**
     * Only the row click handlers set this to true. Pull-to-refresh and load-more go straight to
     * getFilteredList without setting it.
     */
    private boolean isInNet = false;
    private SortsAdapter sortsAdapter;
    /**
     * The paging cursor sent as "start" on each list request. It is cleared by a refresh or any
     * filter tap, and replaced only after a status-1 list response.
     */
    private String start = "";
    /**
     * Both error and empty views are ViewStubs; the first setVisibility call on one inflates its
     * layout. Every error path shows neterror before calling setErrorClick, so the retry button is
     * looked up only after it has been shown.
     */
    private ViewStub neterror;
    private ViewStub nobooks;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is kept in mView because $, initHeadView and setErrorClick all look up
        // views through it.
        mView = View.inflate(getContext(), R.layout.genresfragment, null);
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        // ImmersionBar pads the title view by the status bar height, so the title is not drawn
        // under the status bar.
        ImmersionBar.setTitleBar(this, new View[]{mView.findViewById(R.id.title)});

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    protected void initView() {

        mToolbar = $(R.id.toolbar);
        contentRecycler = $(R.id.contentrecyclerview);
        refreshLayout = $(R.id.refresh);
        progress = $(R.id.progress);
        neterror = $(R.id.neterror);
        nobooks = $(R.id.nobooks);

        listData = new ArrayList<>();
        adapter = new FindCommonAdapter(listData, getActivity());
        // getFilteredList changes listData in place and then calls notifyDataSetChanged; it never
        // swaps in a new list object.
        contentRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        contentRecycler.setAdapter(adapter);

        // A pull refresh always restarts from the first page. With no conditions loaded yet, it
        // fetches the conditions first instead of results.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                start = "";
                if (mFirmBean == null) {
                    progress.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    getFilteredList();
                }
            }
        });
        // Load-more leaves start unchanged, so the filtered request continues from the cursor the
        // last successful page returned.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mFirmBean == null) {
                    progress.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    getFilteredList();
                }
            }
        });
        // This triggers onRefresh. Because mFirmBean is still null at this point, that calls
        // getData and starts the whole conditions-then-results chain.
        refreshLayout.autoRefresh();
    }


    /**
     * This must run before any init* row method, because each row is added to the viewgroup found
     * here.
     */
    private void initHeadView() {

        viewgroup = mView.findViewById(R.id.viewgroup);
    }

    /**
     * The view type is inferred from the assignment target, so asking for the wrong type fails
     * with a ClassCastException where the result is assigned.
     */
    protected <T extends View> T $(int id) {
        return mView.findViewById(id);
    }


    /**
     * Fetches the filter conditions, with a cache key given for OkGo's response cache. A parsed
     * status of 1 builds the header rows and loads the first results page; any other status shows
     * the error view. An exception from decoding, parsing or building a row lands in the catch
     * block, which also shows the error view.
     */
    public void getData() {

        progress.setVisibility(View.VISIBLE);
        Map<String, String> params = BaseApp.createBaseQuery();
        // The sign is computed from the query as it stands and only then added, so it does not
        // cover the "sign" key itself.
        params.put("sign", RequestUtils.createSign(params, new HashMap<>(), Sign.getInstance().getSign()));
        OkGo.<String>get("https://api.video-service.example/show/filter/condition/ANDROID/1.1").params(params).cacheKey("show/filter/condition/ANDROID/1.1").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String result = BaseApp.decoder.decode(response.body());
                    FirmFiltterBean firmBean = new Gson().fromJson(result, FirmFiltterBean.class);
                    if (firmBean.getStatus() == 1) {
                        mFirmBean = firmBean;
                        // Rows are added on every successful call; mFirmBean is set here, so later
                        // refreshes take the getFilteredList path instead.
                        initHeadView();
                        initHeadData(mFirmBean);
                        getFilteredList();
                    } else {
                        neterror.setVisibility(View.VISIBLE);
                        setErrorClick();
                        refreshLayout.finishRefresh();
                    }

                    // Reached on both status branches, so the progress overlay is hidden whether
                    // or not the conditions parsed as a success.
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                    progress.setVisibility(View.GONE);
                    neterror.setVisibility(View.VISIBLE);
                    setErrorClick();
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // the clickable progress overlay would cover the retry button
                progress.setVisibility(View.GONE);
                neterror.setVisibility(View.VISIBLE);
                setErrorClick();
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Rows are added in a fixed order: channel, sorts, regions, types, languages, years. The
     * channel row must come before the types row, because initTypesMaps asks channelAdapter for
     * the selected channel id to choose its starting list. Each list is changed in place before
     * its adapter is built.
     */
    private void initHeadData(FirmFiltterBean conditions) throws Exception {


        /*
        * 在这里处理此布局的顺序
        * */

        Map<String, List<TypesMapBean>> types = conditions.getTypesMap();

        // Each channel's type list gets an "all types" entry with id 0 at index 0. For example,
        // [A, B] becomes [all, A, B].
        for (String key : types.keySet()) {
            TypesMapBean allTypes = new TypesMapBean();
            allTypes.setShowTypeName("全部类型");
            allTypes.setShowTypeId(0);
            types.get(key).add(0, allTypes);
        }

        // An explicit iterator is used so that remove() can drop entries during the walk. Removing
        // from the list inside a for-each loop would throw ConcurrentModificationException.
        Iterator<ChannelListBean> it = conditions.getChannels().iterator();
        while (it.hasNext()) {
            ChannelListBean channel = it.next();
            if (channel.getCatId() == 2 || channel.getChannelId() == 7) {
                it.remove();
            }
        }

        // Filtering happens before the adapter is built, so channels with catId 2 or channelId 7
        // never appear as choices.
        initChannel(conditions.getChannels());

        initSorts(conditions.getSorts());

        initRegions(conditions.getRegions());


        initTypesMaps(conditions.getTypesMap());

        initLangs(conditions.getLangs());

        initYears(conditions.getYearRanges());

    }

    private void initTypesMaps(Map<String, List<TypesMapBean>> map) throws Exception {

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The types map is keyed by channel id as a string, matching the String that getChannelId
        // returns for the "channel_id" parameter.
        typesMapAdapter = new TypesMapAdapter(getContext(), map.get(channelAdapter.getChannelId()));
        recyclerView.setAdapter(typesMapAdapter);
        typesMapAdapter.setmListener(new TypesMapAdapter.clickListener() {
            @Override
            public void click(int pos) {

                // Any filter tap is ignored while a list request is in flight; isInNet is cleared
                // only in the getFilteredList callbacks.
                if (isInNet) return;
                start = "";
                isInNet = true;
                typesMapAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }

    private void initChannel(List<ChannelListBean> channels) throws Exception {


        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        channelAdapter = new ChannelHeadAdapter(getContext(), channels);
        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setmListener(new ChannelHeadAdapter.clickListener() {
            @Override
            public void click(int pos) {

                if (isInNet) return;
                start = "";
                // A channel tap swaps the types row to that channel's list. The key is the numeric
                // id turned into a string: channel id 3 reads key "3".
                typesMapAdapter.setData(mFirmBean.getTypesMap().get(channels.get(pos).getChannelId() + ""));
                isInNet = true;
                channelAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }

    private void initSorts(List<SortsBeans> sortsBeans) throws Exception {

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        sortsAdapter = new SortsAdapter(getContext(), sortsBeans);
        recyclerView.setAdapter(sortsAdapter);
        sortsAdapter.setmListener(new SortsAdapter.clickListener() {
            @Override
            public void click(int pos) {

                if (isInNet) return;
                start = "";
                isInNet = true;
                sortsAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }

    private void initRegions(List<RegionsBean> regions) throws Exception {

        // The "all regions" entry with id 0 is placed first, so the row's first chip is the
        // unfiltered choice.
        regions.add(0, new RegionsBean("全部地区", 0));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        regionAdapter = new RegionAdapter(getContext(), regions);
        recyclerView.setAdapter(regionAdapter);
        regionAdapter.setmListener(new RegionAdapter.clickListener() {
            @Override
            public void click(int pos) {

                if (isInNet) return;
                start = "";
                isInNet = true;
                regionAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }

    private void initLangs(List<LangsBean> langs) throws Exception {

        // As with regions, the "all languages" entry with id 0 is placed at index 0.
        langs.add(0, new LangsBean("全部语言", 0));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        langsAdapter = new LangsAdapter(getContext(), langs);
        recyclerView.setAdapter(langsAdapter);
        langsAdapter.setmListener(new LangsAdapter.clickListener() {
            @Override
            public void click(int pos) {

                if (isInNet) return;
                start = "";
                isInNet = true;
                langsAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }

    private void initYears(List<YearsBean> years) throws Exception {

        // The "all years" entry, with an empty string as its first field, is placed first in the
        // year row.
        years.add(0, new YearsBean("", "全部年份"));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        yearsAdapter = new YearsAdapter(getContext(), years);
        recyclerView.setAdapter(yearsAdapter);
        yearsAdapter.setmListener(new YearsAdapter.clickListener() {
            @Override
            public void click(int pos) {

                if (isInNet) return;
                start = "";
                isInNet = true;
                yearsAdapter.setPos(pos);
                getFilteredList();
            }
        });
        viewgroup.addView(recyclerView);

    }


    // 按当前筛选条件加载列表，start 为空时从第一页开始
    private void getFilteredList() {

        // For a first page, this only plays the refresh animation. It does not call onRefresh
        // again, which would start a second request.
        if (TextUtils.isEmpty(start)) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        if (mFirmBean != null) {

            // Each parameter is the current selection of one of the six row adapters, so this
            // branch needs all of them built.
            Map<String, String> params = BaseApp.createBaseQuery();
            params.put("channel_id", channelAdapter.getChannelId());
            params.put("show_type_id", typesMapAdapter.getTypeId());
            params.put("region_id", regionAdapter.getRegionId());
            params.put("lang_id", langsAdapter.getLangId());
            params.put("year_range", yearsAdapter.getYearId());
            params.put("sort_by", sortsAdapter.getSortBy());
            params.put("start", start);
            params.put("sign", RequestUtils.createSign(params, new HashMap<>(), Sign.getInstance().getSign()));
            OkGo.<String>get("https://api.video-service.example/show/filter/ANDROID/1.0").params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    try {

                        String result = BaseApp.decoder.decode(response.body());
                        CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                        // Cleared before the status check, so filter taps work again after any
                        // response that parses, successful or not.
                        isInNet = false;
                        if (bean.getStatus() == 1) {


                            refreshLayout.finishRefresh();
                            // A first page replaces the list and later pages append. For example,
                            // 20 items, then a load-more returning 20, gives 40.
                            if (TextUtils.isEmpty(start)) {
                                listData.clear();
                            }
                            listData.addAll(bean.getList());
                            // A "more" value of 1 keeps load-more enabled. Any other value marks
                            // the footer as having no more data.
                            if (bean.getMore() == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The empty view reflects the whole list after the merge, not just
                            // this page. An empty later page leaves earlier items showing.
                            if (listData.size() == 0) {
                                nobooks.setVisibility(View.VISIBLE);
                            } else {
                                nobooks.setVisibility(View.GONE);
                            }
                            neterror.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A failed first page shows the error view. A failed later page only
                            // marks that load-more as failed and keeps the items already shown.
                            refreshLayout.finishRefresh();
                            if (TextUtils.isEmpty(start)) {
                                neterror.setVisibility(View.VISIBLE);
                                setErrorClick();
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                        // Only first pages scroll to the top, so load-more keeps the user's scroll
                        // position.
                        if (TextUtils.isEmpty(start)) {
                            contentRecycler.scrollToPosition(0);
                        }
                        // The server's cursor is stored last, so the earlier empty-start checks in
                        // this callback still see the request's own cursor; a failed page keeps it.
                        if (bean.getStatus() == 1) {
                            start = bean.getStart();
                        }
                    } catch (Exception e) {
                        // Same handling as onError. Which path runs depends only on whether this
                        // request's cursor was empty.
                        isInNet = false;
                        refreshLayout.finishRefresh();
                        if (TextUtils.isEmpty(start)) {
                            neterror.setVisibility(View.VISIBLE);
                            setErrorClick();
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    isInNet = false;
                    refreshLayout.finishRefresh();
                    if (TextUtils.isEmpty(start)) {
                        neterror.setVisibility(View.VISIBLE);
                        setErrorClick();
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }
            });
        } else {
            // Without conditions, a list request turns into a conditions request. getData then
            // calls back here once the rows exist.
            getData();
        }
    }

    /**
     * The retry button repeats getFilteredList, which also covers the case where filter conditions
     * never loaded.
     */
    private void setErrorClick() {


        // setOnClickListener replaces any earlier listener, so repeated errors leave just one
        // retry handler on the button.
        mView.findViewById(R.id.error_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilteredList();
            }
        });
    }

}
