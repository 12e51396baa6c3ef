/*
 * Lets the user type a keyword and browse matching videos in a three-column grid, fetched from the
 * address passed in the api extra. Each search takes two requests to that same address. The first
 * sends wd and pg and returns XML from which getIds pulls every id. The second sends ac=videolist
 * with those ids and returns XML that getVideoItems turns into VideoItems. The page counter pg
 * decides whether addItems replaces or extends the shared beans list, and keyWord remembers the
 * last search so that refresh and load-more can repeat it.
 */
package com.video.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.video.library.R;
import com.video.library.adapter.VideosAdapter;
import com.video.library.beans.VideoItems;
import com.video.library.dialog.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchVideoActivity extends AppCompatActivity {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Base address read from the api extra in onCreate; the search request and the detail request
     * both go here and differ only in their parameters.
     */
    private String url;
    private ImageView back;
    private EditText edit;
    private TextView search;
    /**
     * Shared with the adapter; cleared in place on a new search or on a first-page reply.
     */
    private List<VideoItems.VideoBean> beans = new ArrayList<>();
    private VideosAdapter adapter;
    /**
     * Page number, starting at 1. Refresh resets it to 1 and load-more increments it before the
     * request; a failed request takes it back. When it is 1, addItems replaces the list instead of
     * appending.
     */
    private int pg = 1;
    /**
     * Keyword of the last initData call. Refresh and load-more resend this value rather than the
     * current text of the box, so editing the box without pressing search changes nothing.
     */
    private String keyWord;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        back = findViewById(R.id.back);
        edit = findViewById(R.id.edit);
        recyclerView = findViewById(R.id.recyclerView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = findViewById(R.id.search);
        // The listener reads adapter and refreshLayout, which are assigned further down in
        // onCreate, before any click can be delivered.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftBoard();
                // Old results are cleared at once and only the refresh animation is started. The
                // request itself comes from the direct initData call below, with pg reset to 1 so
                // the reply replaces the list.
                beans.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefreshAnimationOnly();
                pg = 1;
                initData(edit.getText().toString().trim());
            }
        });
        showSoftBoard();
        url = getIntent().getStringExtra("api");
        refreshLayout = findViewById(R.id.refreshLayout);
        adapter = new VideosAdapter(beans, this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pg = 1;
                initData(keyWord);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onError in either request takes it
                // back. Example: at pg 2, load-more sends pg 3; if that fails pg returns to 2, so
                // the next load-more asks for page 3 again.
                pg++;
                initData(keyWord);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

    }

    private void showSoftBoard() {
        // Focus goes to the box before the input method is asked to show, so the keyboard opens
        // for it when the page appears.
        edit.requestFocus();
        InputMethodManager etInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etInputMethodManager.showSoftInput(edit, 0);
    }

    private void initData(String keyword) {
        // Recorded first so that later refresh and load-more calls repeat this search.
        this.keyWord = keyword;
        OkGo.<List<String>>get(url)
                .params("wd", keyword)
                .params("pg", pg)
                .execute(new AbsCallback<List<String>>() {
                    @Override
                    public List<String> convertResponse(okhttp3.Response response) throws Throwable {
                        // Only a 200 reply with a non-empty body is parsed; anything else yields
                        // null, which onSuccess treats as no result.
                        if (response.code() == 200) {
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data)) {
                                return getIds(data);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        if (response.body() != null) {
                            getItems(response.body());
                        } else {
                            // A null result only stops the indicators; pg is not rolled back and
                            // the list stays unchanged.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        if (pg > 1) {
                            pg--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void getItems(List<String> ids) {
        // Adds a comma after each id, so ids 12 and 34 give "12,34,", and an empty id list sends
        // an empty ids value.
        StringBuilder idSB = new StringBuilder();
        for (String id : ids) {
            idSB.append(id).append(",");
        }
        OkGo.<VideoItems>get(url)
                .params("ac", "videolist")
                .params("ids", idSB.toString())
                .execute(new AbsCallback<VideoItems>() {
                    @Override
                    public VideoItems convertResponse(okhttp3.Response response) throws Throwable {
                        if (response.code() == 200) {
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data)) {
                                return getVideoItems(data);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<VideoItems> response) {
                        // For a later page, a reply that parsed but holds no videos marks the data
                        // as finished, so the layout stops offering load-more.
                        if (pg > 1) {
                            refreshLayout.finishLoadMore();
                            if (response.body() != null && (response.body().getVideo() == null || response.body().getVideo().size() == 0)) {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                        // Refresh is ended on every success, and the reply is added only if
                        // parsing produced a result.
                        refreshLayout.finishRefresh();
                        if (response.body() != null) {
                            addItems(response.body());

                        }
                    }

                    @Override
                    public void onError(Response<VideoItems> response) {
                        super.onError(response);
                        if (pg > 1) {
                            pg--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void addItems(VideoItems body) {
        if (body.getVideo() != null) {
            // The first page replaces the list and later pages append to it; a null video list
            // leaves the list as it is.
            if (pg == 1) {
                beans.clear();
            }
            beans.addAll(body.getVideo());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the XML with a pull parser and collects the text of every id element at any depth, in
     * document order. nextText reads the element's text and moves to its end tag, and a document
     * with no id elements gives an empty list.
     */
    public List<String> getIds(String data) throws Exception {
        InputStream inputStream = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        List<String> ids = new ArrayList<>();
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("id".equals(xmlPullParser.getName())) {
                    ids.add(xmlPullParser.nextText());
                }
            }
            eventType = xmlPullParser.next();
        }
        return ids;
    }

    public VideoItems getVideoItems(String data) throws Exception {
        InputStream inputStream = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        VideoItems items = new VideoItems();
        // The video list starts empty, so a reply with no video elements still gives a non-null
        // empty list, which the load-more handler reads as the end of the data.
        items.setVideo(new ArrayList<>());
        int eventType = xmlPullParser.getEventType();
        VideoItems.VideoBean videoBean = null;
        VideoItems.VideoBean.DlBean dlBean = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("list".equals(xmlPullParser.getName())) {
                    // Paging attributes are kept as strings; getAttributeValue gives null for any
                    // attribute that is missing.
                    items.setPage(xmlPullParser.getAttributeValue(null, "page"));
                    items.setPagecount(xmlPullParser.getAttributeValue(null, "pagecount"));
                    items.setPagesize(xmlPullParser.getAttributeValue(null, "pagesize"));
                    items.setRecordcount(xmlPullParser.getAttributeValue(null, "recordcount"));
                } else if ("video".equals(xmlPullParser.getName())) {
                    // The field elements that follow are written into this current bean until its
                    // closing video tag adds it to the result.
                    videoBean = new VideoItems.VideoBean();
                } else if ("last".equals(xmlPullParser.getName())) {
                    videoBean.setLast(xmlPullParser.nextText());
                } else if ("id".equals(xmlPullParser.getName())) {
                    videoBean.setId(xmlPullParser.nextText());
                } else if ("tid".equals(xmlPullParser.getName())) {
                    videoBean.setTid(xmlPullParser.nextText());
                } else if ("name".equals(xmlPullParser.getName())) {
                    videoBean.setName(xmlPullParser.nextText());
                } else if ("type".equals(xmlPullParser.getName())) {
                    videoBean.setType(xmlPullParser.nextText());
                } else if ("pic".equals(xmlPullParser.getName())) {
                    videoBean.setPic(xmlPullParser.nextText());
                } else if ("lang".equals(xmlPullParser.getName())) {
                    videoBean.setLang(xmlPullParser.nextText());
                } else if ("area".equals(xmlPullParser.getName())) {
                    videoBean.setArea(xmlPullParser.nextText());
                } else if ("year".equals(xmlPullParser.getName())) {
                    videoBean.setYear(xmlPullParser.nextText());
                } else if ("state".equals(xmlPullParser.getName())) {
                    videoBean.setState(xmlPullParser.nextText());
                } else if ("note".equals(xmlPullParser.getName())) {
                    videoBean.setNote(xmlPullParser.nextText());
                } else if ("actor".equals(xmlPullParser.getName())) {
                    videoBean.setActor(xmlPullParser.nextText());
                } else if ("director".equals(xmlPullParser.getName())) {
                    videoBean.setDirector(xmlPullParser.nextText());
                } else if ("des".equals(xmlPullParser.getName())) {
                    videoBean.setDes(xmlPullParser.nextText());
                } else if ("dl".equals(xmlPullParser.getName())) {
                    // Each dd inside a dl becomes one entry holding its flag attribute and text;
                    // dd elements outside a dl are ignored because dlBean is null there.
                    dlBean = new VideoItems.VideoBean.DlBean();
                    dlBean.setDd(new ArrayList<>());
                } else if ("dd".equals(xmlPullParser.getName()) && dlBean != null) {
                    VideoItems.VideoBean.DlBean.DdBean ddBean = new VideoItems.VideoBean.DlBean.DdBean();
                    ddBean.setFlag(xmlPullParser.getAttributeValue(null, "flag"));
                    ddBean.setContent(xmlPullParser.nextText());
                    dlBean.getDd().add(ddBean);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Closing tags attach finished beans to their parent: a video goes into the result
                // and a dl is set on the current video. The reference is then cleared so later
                // elements start fresh, and a second dl within one video replaces the first
                // through setDl.
                if ("video".equals(xmlPullParser.getName())) {
                    if (videoBean != null) {
                        items.getVideo().add(videoBean);
                        videoBean = null;
                    }
                } else if ("dl".equals(xmlPullParser.getName())) {
                    if (videoBean != null && dlBean != null) {
                        videoBean.setDl(dlBean);
                        dlBean = null;
                    }
                }
            }
            eventType = xmlPullParser.next();
        }

        return items;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftBoard() {
        // Uses the box's window token, and does nothing when the input method service is not
        // available.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    private void showDialog() {
        // One LoadingDialog is created on first use and reused after that.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
    }

    private void dissmissDialog() {
        // Does nothing if the dialog was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
