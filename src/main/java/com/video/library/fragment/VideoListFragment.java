/*
 * Shows one category of videos as a three-column grid and loads it page by page from an XML
 * endpoint. initView reads the endpoint and category id from the fragment arguments. It wires
 * pull-to-refresh to restart at page 1 and load-more to step to the next page, and initData starts
 * the first refresh. Each load sends a GET with ac, t and pg parameters; convertResponse parses
 * the body with getVideoItems, and onSuccess passes the result to addItems. addItems replaces or
 * extends the beans list that the adapter shows. Every callback reads the shared pg field, so it
 * must hold the page of the request in flight.
 */
package com.video.library.fragment;

import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.video.library.R;
import com.video.library.adapter.VideosAdapter;
import com.video.library.beans.VideoItems;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, and addItems changes it in place before notifying the
     * adapter, so the field must not be reassigned.
     */
    private List<VideoItems.VideoBean> beans = new ArrayList<>();
    /**
     * One-based page of the current request: refresh sets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int pg = 1;
    private VideosAdapter adapter;
    private  String api;
    private String typeId;


    @Override
    protected int getLayoutId() {
        return R.layout.video_list_fragment;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null and carry both keys, or setup fails here.
        api = getArguments().getString("api");
        typeId = getArguments().getString("id");
        this.refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        this.recyclerView = (RecyclerView) findView(R.id.recyclerView);

        adapter = new VideosAdapter(beans, getActivity());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes addItems clear the old items before adding the new ones.
                pg = 1;
                getNetData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so after pages 1 and 2 have loaded, pg
                // becomes 3 and pg=3 is sent.
                pg++;
                getNetData();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // autoRefresh fires the refresh listener above, so the first load runs with pg 1.
        refreshLayout.autoRefresh();
    }


    private void getNetData() {
        OkGo.<VideoItems>get(api)
                .params("ac","videolist")
                .params("t",typeId)
                .params("pg",pg)
                .execute(new AbsCallback<VideoItems>() {
                    @Override
                    public void onSuccess(Response<VideoItems> response) {
                        // Only a load-more request (pg above 1) closes the footer; an empty or
                        // missing page there sets no-more-data, which stops further load-more
                        // gestures.
                        if (pg>1){
                            refreshLayout.finishLoadMore();
                            if (response.body()!=null){
                                if ((response.body().getVideo()==null || response.body().getVideo().size()==0)){
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        }
                        refreshLayout.finishRefresh();
                        // The body is null when convertResponse returned null, so the list is left
                        // unchanged, but the indicators above are still closed.
                        if (response.body()!=null){
                            addItems(response.body());
                        }
                    }

                    @Override
                    public VideoItems convertResponse(okhttp3.Response response) throws Throwable {
                        // A status other than 200 or an empty body yields null instead of parsed
                        // items.
                        if (response.code() == 200) {
                            String content = response.body().string();
                            // 数据解析以及结果返回
                            if (!TextUtils.isEmpty(content)) {
                                return getVideoItems(content);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Response<VideoItems> response) {
                        super.onError(response);
                        // This undoes the increment from onLoadMore, so a retry asks for the same
                        // page; page 1 is never lowered.
                        if (pg > 1) {
                            pg--;
                        }
                        // Both indicators are closed as failed because this callback does not
                        // track which gesture started the request.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Page 1 replaces the list and later pages append to it. The empty view is shown only when
     * page 1 ends with no items. For example, pg=1 with zero videos shows it, while pg=3 with zero
     * videos hides it and keeps the earlier items.
     */
    private void addItems(VideoItems body) {
        if (body.getVideo()!=null){
            if (pg==1){
                beans.clear();
            }
            beans.addAll(body.getVideo());
            adapter.notifyDataSetChanged();
        }

        if (pg==1){
            if (beans.size()==0){
                findView(R.id.empty_layout).setVisibility(View.VISIBLE);
            }else {
                findView(R.id.empty_layout).setVisibility(View.GONE);
            }
        }else {
            findView(R.id.empty_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Walks the pull-parser events into one VideoItems. A video start tag opens a new bean, and
     * each later child tag fills the most recently opened bean through nextText. A dl tag collects
     * its dd entries, and end tags attach the finished objects. The returned video list is never
     * null, although it may be empty.
     */
    public VideoItems getVideoItems(String xml) throws Exception {
        InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        VideoItems items = new VideoItems();
        items.setVideo(new ArrayList<>());
        int eventType = parser.getEventType();

        VideoItems.VideoBean item = null;
        VideoItems.VideoBean.DlBean dlBean = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Paging attributes are stored as strings, and a missing attribute gives null.
                    if ("list".equals(parser.getName())) {
                        items.setPage(parser.getAttributeValue(null, "page"));
                        items.setPagecount(parser.getAttributeValue(null, "pagecount"));
                        items.setPagesize(parser.getAttributeValue(null, "pagesize"));
                        items.setRecordcount(parser.getAttributeValue(null, "recordcount"));
                    } else if ("video".equals(parser.getName())) {
                        item = new VideoItems.VideoBean();
                    } else if ("last".equals(parser.getName())) {
                        // nextText reads up to the matching end tag, so these child end tags never
                        // reach the END_TAG branch below.
                        item.setLast(parser.nextText());
                    } else if ("id".equals(parser.getName())) {
                        item.setId(parser.nextText());
                    } else if ("tid".equals(parser.getName())) {
                        item.setTid(parser.nextText());
                    } else if ("name".equals(parser.getName())) {
                        item.setName(parser.nextText());
                    } else if ("type".equals(parser.getName())) {
                        item.setType(parser.nextText());
                    } else if ("pic".equals(parser.getName())) {
                        item.setPic(parser.nextText());
                    } else if ("lang".equals(parser.getName())) {
                        item.setLang(parser.nextText());
                    } else if ("area".equals(parser.getName())) {
                        item.setArea(parser.nextText());
                    } else if ("year".equals(parser.getName())) {
                        item.setYear(parser.nextText());
                    } else if ("state".equals(parser.getName())) {
                        item.setState(parser.nextText());
                    } else if ("note".equals(parser.getName())) {
                        item.setNote(parser.nextText());
                    } else if ("actor".equals(parser.getName())) {
                        item.setActor(parser.nextText());
                    } else if ("director".equals(parser.getName())) {
                        item.setDirector(parser.nextText());
                    } else if ("des".equals(parser.getName())) {
                        item.setDes(parser.nextText());
                    } else if ("dl".equals(parser.getName())) {
                        // Each dl starts a fresh dd list; dd tags met outside a dl are ignored.
                        dlBean = new VideoItems.VideoBean.DlBean();
                        dlBean.setDd(new ArrayList<>());
                    } else if ("dd".equals(parser.getName())) {
                        if (dlBean != null) {
                            VideoItems.VideoBean.DlBean.DdBean ddBean = new VideoItems.VideoBean.DlBean.DdBean();
                            // The flag attribute is read before nextText, because nextText moves
                            // past the start tag and its attributes.
                            ddBean.setFlag(parser.getAttributeValue(null, "flag"));
                            ddBean.setContent(parser.nextText());
                            dlBean.getDd().add(ddBean);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A video is added only when its end tag is reached, so an unclosed video is
                    // dropped at the end of the document.
                    if ("video".equals(parser.getName())) {
                        if (item != null) {
                            items.getVideo().add(item);
                            item = null;
                        }
                    } else if ("dl".equals(parser.getName())) {
                        // Only one dl per video is kept, and a later dl replaces an earlier one.
                        if (item != null && dlBean != null) {
                            item.setDl(dlBean);
                            dlBean = null;
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }

        return items;
    }
}
