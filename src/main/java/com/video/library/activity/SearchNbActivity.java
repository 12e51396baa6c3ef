package com.video.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.adapter.SearchRecommandAdapter;
import com.video.library.beans.SearchHotwordsBean;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search entry of the portal: a keyword box and the hot keywords. Submitting a keyword opens
 * SearchNbResultActivity with the category this screen was started for.
 */
public class SearchNbActivity extends AppCompatActivity {
    /**
     * Shared by actionStart and onCreate; if the two names differ, the category is lost and falls
     * back to -1.
     */
    private static final String catId_key = "catId";

    private EditText edit_query;
    private TextView search, cancel, hot_txt;
    private RecyclerView recyclerView;
    private SearchRecommandAdapter mAdapter;
    /**
     * Handed to the adapter when it is created, so hot keywords are written into this list in
     * place rather than into a new one.
     */
    private List<SearchHotwordsBean.ListBean> mData = new ArrayList<>();
    /**
     * Category of the home page the search was opened from; -1 means every category.
     */
    private int catId;

    /**
     * Puts the category under the extra name above. A null context is ignored.
     */
    public static void actionStart(Context context, int catId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchNbActivity.class);
        intent.putExtra(SearchNbActivity.catId_key, catId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start without the extra gives -1, every category.
        catId = getIntent().getIntExtra(SearchNbActivity.catId_key, -1);
        setContentView(R.layout.search_layout);
        initView();
        // Runs after initView, because the reply fills mAdapter and shows hot_txt.
        getHotWords();
    }

    private void initView() {
        edit_query = findViewById(R.id.edit_query);
        search = findViewById(R.id.search);
        cancel = findViewById(R.id.cancel);
        hot_txt = findViewById(R.id.hot_txt);
        recyclerView = findViewById(R.id.recycler_view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchNbActivity.this.finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        // The keyboard's search key submits the same way as the search button.
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Hot keywords are laid out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new SearchRecommandAdapter(mData, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void doSearch() {
        // Trimmed first, so a keyword of only spaces counts as empty.
        String keyWord = edit_query.getText().toString().trim();
        // SearchNbResultActivity closes itself on an empty keyword, so none is sent.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The category is sent as text, so -1 goes as "-1".
        SearchNbResultActivity.actionStart(this, keyWord, catId + "");
    }

    // 热门搜索词
    private void getHotWords() {
        // The sign is computed over every parameter already in the map, so it has to be put last.
        HashMap<String, String> params = BaseApp.createBaseQuery();
        params.put("sign", RequestUtils.createSign(params, new HashMap<>(), Sign.getInstance().getSign()));
        OkGo.<String>get("https://api.video.example/show/search/hotwords/ANDROID/1.0")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A decode or parse failure is swallowed, and the keyword area stays as it
                        // was.
                        try {
                            // The body arrives encoded, like the search call's, and is decoded
                            // before Gson parses it.
                            String data = BaseApp.decoder.decode(response.body());
                            SearchHotwordsBean bean = new Gson().fromJson(data, SearchHotwordsBean.class);
                            // Without keywords the heading stays hidden and only the box is shown.
                            if (bean.getStatus() == 1 && bean.getList() != null && bean.getList().size() > 0) {
                                // Cleared first, so a repeated reply replaces the keywords instead
                                // of listing them twice.
                                mData.clear();
                                mData.addAll(bean.getList());
                                mAdapter.notifyDataSetChanged();
                                hot_txt.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request shows nothing; the screen keeps only the keyword box.
                        super.onError(response);
                    }
                });
    }
}
