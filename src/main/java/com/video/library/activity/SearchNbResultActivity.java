/*
 * Shows paged keyword search results in a two-column grid, with pull-to-refresh and load-more.
 * actionStart puts the keyword and category id into the Intent, and onCreate reads them back. The
 * first refresh fires automatically once the views are built. Each refresh or load-more goes
 * through initData, which sends a signed GET with the opaque start cursor, decodes and parses the
 * reply, and then replaces or extends the shared mData list that the adapter shows. An empty start
 * marks the first page, and each successful reply stores the server's next cursor in start.
 */
package com.video.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.adapter.SearchResultAdapter;
import com.video.library.beans.ShowSearchBean;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNbResultActivity extends AppCompatActivity {
    /**
     * Extra names shared by actionStart, which writes them, and initBundleData, which reads them
     * back, so the two must stay in step.
     */
    private static final String key = "key";
    private static final String catId_key = "catId";

    private TextView search_txt,cancel;
    private RecyclerView recyclerView;
    private SearchResultAdapter mAdapter;
    /**
     * Mutated in place by the response handler, which then calls notifyDataSetChanged on the
     * adapter built from this list.
     */
    private List<ShowSearchBean.ListBean> mData = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private RelativeLayout view_error;
    private RelativeLayout view_empty;
    private String keyWord;
    private String catId;
    /**
     * Paging cursor from the server; empty means the next request is for the first page. Refresh
     * resets it to empty, and each successful reply overwrites it with bean.getStart(), so
     * load-more sends back whatever the last reply returned.
     */
    private String start = "";

    public static void actionStart(Context context, String key, String catId) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchNbResultActivity.class);
        intent.putExtra(SearchNbResultActivity.key, key);
        intent.putExtra(SearchNbResultActivity.catId_key, catId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views are built, because initView puts keyWord in the search
        // box and its automatic refresh sends keyWord and catId in the first request.
        initBundleData();
        setContentView(getContentViewId());
        initView();
    }

    protected int getContentViewId() {
        return R.layout.search_result_activity;
    }

    protected void initBundleData() {
        keyWord = getIntent().getStringExtra(SearchNbResultActivity.key);
        catId = getIntent().getStringExtra(SearchNbResultActivity.catId_key);
        if (TextUtils.isEmpty(keyWord)) {
            finish();
        }
    }

    private void initView() {
        view_error = findViewById(R.id.error_layout);
        view_empty = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.recyclerView);
        search_txt = findViewById(R.id.search_txt);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchNbResultActivity.this.finish();
            }
        });
        MobclickAgent.onEvent(this, "search_result");
        search_txt.setText(keyWord);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor makes the request fetch the first page and makes the success
                // handler clear mData before adding.
                SearchNbResultActivity.this.start = "";
                SearchNbResultActivity.this.initData();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves start as it is, so the request continues from the cursor stored
                // by the previous reply.
                SearchNbResultActivity.this.initData();
            }
        });

        mAdapter = new SearchResultAdapter(mData, this);
        recyclerView.setAdapter(mAdapter);
        // Placed after both listeners and the adapter are set, since it triggers onRefresh and so
        // the first initData.
        mSmartRefreshLayout.autoRefresh();
    }

    private void initData() {
        // Both status views are hidden at the start of every request, and onError leaves them
        // hidden and only stops the indicators.
        view_error.setVisibility(View.GONE);
        view_empty.setVisibility(View.GONE);
        HashMap params = BaseApp.createBaseQuery();
        params.put("start", start);
        params.put("keyword", keyWord);
        params.put("cat_id", catId);
        // The signature is computed last, from a map that already holds the base query plus start,
        // keyword and cat_id, and is then added as the sign entry.
        params.put("sign", RequestUtils.createSign(params, new HashMap<>(), Sign.getInstance().getSign()));
        OkGo.<String>get("https://api.video.example/show/search/ANDROID/1.1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body arrives encoded and must be decoded before Gson can parse
                            // it. A decode or parse failure falls into the catch, which fails the
                            // page as a failed status does, and the list keeps its old contents.
                            String data = BaseApp.decoder.decode(response.body());
                            ShowSearchBean bean = new Gson().fromJson(data, ShowSearchBean.class);
                            mSmartRefreshLayout.finishRefresh();
                            if (bean.getStatus() == 1) {
                                // Only a first-page reply clears the old results and can show the
                                // empty view. Example: a refresh with start empty and a reply of
                                // zero items clears mData and shows view_empty, while a later page
                                // with zero items just appends nothing.
                                if (TextUtils.isEmpty(start)) {
                                    mData.clear();
                                    if (bean.getList() == null || bean.getList().size() == 0) {
                                        view_empty.setVisibility(View.VISIBLE);
                                    }
                                }

                                if (bean.getList() != null) {
                                    mData.addAll(bean.getList());
                                }

                                if (bean.getMore() == 1) {
                                    mSmartRefreshLayout.finishLoadMore();
                                }
                                mAdapter.notifyDataSetChanged();
                                // Stored after the items are added, so the next load-more asks for
                                // the page that follows this one.
                                start = bean.getStart();
                            } else {
                                // For a status other than 1, the first page shows the error view,
                                // while a later page reports a failed load-more and keeps the
                                // items already shown.
                                if (TextUtils.isEmpty(start)) {
                                    view_error.setVisibility(View.VISIBLE);
                                } else {
                                    mSmartRefreshLayout.finishLoadMore(false);
                                }
                            }
                        } catch (Exception e) {
                            if (TextUtils.isEmpty(start)) {
                                view_error.setVisibility(View.VISIBLE);
                            } else {
                                mSmartRefreshLayout.finishLoadMore(false);
                            }
                        } finally {
                            // Runs on every outcome of onSuccess, so neither indicator keeps
                            // running after a reply.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }


                });
    }
}
