/*
 * Drives one screen from a chosen source to its category tabs. The intent extra, a pick in the
 * choose dialog and a source posted on RxBus from the add dialog all end in open(), which makes
 * the source current, saves its id and fetches the category list. getClassBean parses the XML
 * answer; it is checked against the still-current source and handed to a new CommonVideoFragment
 * through its arguments. The bus registration made in onCreate is released in onDestroy.
 */
package com.video.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.video.library.R;
import com.video.library.adapter.SourceAdapte;
import com.video.library.beans.XMLBeans;
import com.video.library.db.AppDatabase;
import com.video.library.db.DataSources;
import com.video.library.dialog.AddResourceDialogFragment;
import com.video.library.fragment.CommonVideoFragment;
import com.video.library.utils.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Browses one stored source: its categories as tabs (CommonVideoFragment), a search inside it, and
 * switching to another stored source or adding a new one. The id of the source opened last is kept
 * under SPUtils "_id" for the next start. Started without a source, it asks for one first.
 */
public class VideoListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Source shown now; null until the first open(). While it is null the search button asks for a
     * source, and the load callbacks compare against it by reference to spot a stale answer.
     */
    private DataSources dataSources;
    /**
     * Created lazily by showAddDialog and then kept, so addSource can check whether this screen's
     * copy is on screen.
     */
    private AddResourceDialogFragment addDialog;

    /**
     * The source goes in whole as the serializable extra "data".
     */
    public static void actionStart(Context context, DataSources dataSources) {
        Intent intent = new Intent();
        intent.setClass(context, VideoListActivity.class);
        intent.putExtra("data", dataSources);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no source there is no api to search in, so the user is asked to add one
                // instead.
                if (dataSources == null) {
                    showAddDialog();
                    return;
                }
                Intent intent = new Intent(VideoListActivity.this, SearchVideoActivity.class);
                intent.putExtra("api", dataSources.api);
                startActivity(intent);
            }
        });
        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        // AddResourceDialogFragment posts the new source on the bus; addSource receives it.
        RxBus.get().register(this);

        // A missing extra opens the add dialog at once; the screen stays empty until a source
        // arrives.
        DataSources source = (DataSources) getIntent().getSerializableExtra("data");
        if (source == null) {
            showAddDialog();
        } else {
            open(source);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription; if it stayed registered, the bus would keep delivering
        // sources to this finished screen.
        RxBus.get().unregister(this);
    }

    /**
     * A source entered in this screen's add dialog: stored, then opened.
     */
    @Subscribe
    public void addSource(DataSources source) {
        // Only the screen whose add dialog is showing takes it, so a source is stored once.
        if (addDialog == null || !addDialog.isAdded()) {
            return;
        }
        // The row id returned by the insert is written back before open(), so the id saved under
        // "_id" is the one the database gave the new row.
        source._id = AppDatabase.getInstance(this).dataSourceDao().insertDataSource(source);
        addDialog.dismiss();
        open(source);
    }

    /**
     * Remembers the source, loads its category list ("?ac=list") and shows one tab per category.
     */
    private void open(final DataSources source) {
        dataSources = source;
        // Saved before the request, so the last opened source is remembered even if its category
        // list fails to load.
        SPUtils.getInstance().put("_id", source._id);
        toolbar.setTitle(source.name);
        OkGo.<XMLBeans.RssBean.ClassBean>get(source.api)
                .params("ac", "list")
                .execute(new AbsCallback<XMLBeans.RssBean.ClassBean>() {
                    @Override
                    public XMLBeans.RssBean.ClassBean convertResponse(okhttp3.Response response) throws Throwable {
                        // Any status other than 200, or an empty body, yields null, which
                        // onSuccess reports as a failed load; an exception thrown by getClassBean
                        // is not caught here.
                        if (response.code() == 200) {
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data)) {
                                return getClassBean(data);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<XMLBeans.RssBean.ClassBean> response) {
                        // An answer for a source the user has already left is dropped.
                        if (source != dataSources) {
                            // The check compares references. Any later open() puts another object
                            // in dataSources, even one for the same database row, and that makes
                            // this answer stale.
                            return;
                        }
                        XMLBeans.RssBean.ClassBean classBean = response.body();
                        // A class element with no ty children is treated like a missing one, since
                        // it gives nothing to show.
                        if (classBean == null || classBean.getTy().size() == 0) {
                            Toast.makeText(getApplicationContext(), "资源分类加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showVideos(classBean, source.api);
                    }

                    @Override
                    public void onError(Response<XMLBeans.RssBean.ClassBean> response) {
                        super.onError(response);
                        if (source == dataSources) {
                            Toast.makeText(getApplicationContext(), "资源分类加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showVideos(XMLBeans.RssBean.ClassBean classBean, String api) {
        // The category list and the api travel in the fragment's arguments under "data" and "api",
        // so the fragment can be recreated from them.
        CommonVideoFragment fragment = new CommonVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", classBean);
        bundle.putString("api", api);
        fragment.setArguments(bundle);
        // replace drops the previous source's fragment. commitAllowingStateLoss lets a late
        // network answer commit even after the state has been saved, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Reads the {@code <class><ty id="1">Movies</ty>...</class>} element; null when there is none.
     */
    public XMLBeans.RssBean.ClassBean getClassBean(String data) throws Exception {
        InputStream inputStream = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        XMLBeans.RssBean.ClassBean classBean = null;
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("class".equals(xmlPullParser.getName())) {
                    // Each class start tag starts a fresh bean, so with several class elements
                    // only the last one's ty entries are returned; ty tags before any class are
                    // skipped.
                    classBean = new XMLBeans.RssBean.ClassBean();
                    classBean.setTy(new ArrayList<>());
                } else if ("ty".equals(xmlPullParser.getName()) && classBean != null) {
                    XMLBeans.RssBean.ClassBean.TyBean tyBean = new XMLBeans.RssBean.ClassBean.TyBean();
                    tyBean.setId(xmlPullParser.getAttributeValue(null, "id"));
                    // Example: <ty id="2">TV Series</ty> gives a TyBean with id "2" and content
                    // "TV Series", and a ty without an id attribute gets a null id. nextText
                    // leaves the parser on the end tag, and the next() below moves past it.
                    tyBean.setContent(xmlPullParser.nextText());
                    classBean.getTy().add(tyBean);
                }
            }
            eventType = xmlPullParser.next();
        }
        return classBean;
    }

    /**
     * Lists the stored sources; a tap opens one, "add" asks for a new one.
     */
    private void showChooseDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View view = View.inflate(this, R.layout.choose_resource_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is read from the database each time the dialog opens, so a source added later
        // shows up at the next opening.
        recyclerView.setAdapter(new SourceAdapte(this, AppDatabase.getInstance(this).dataSourceDao().getAll(),
                new SourceAdapte.ClickCallBack() {
                    @Override
                    public void click(DataSources sources) {
                        dialog.dismiss();
                        open(sources);
                    }
                }));
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAddDialog();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // The size is set after show(), once the dialog's window exists, so the dialog spans the
        // screen width and wraps its content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showAddDialog() {
        // One fragment instance is kept for the screen's life; addSource relies on isAdded of this
        // same instance.
        if (addDialog == null) {
            addDialog = new AddResourceDialogFragment();
        }
        // Showing a fragment that is already added would throw, so a second tap while the dialog
        // is open does nothing.
        if (!addDialog.isAdded()) {
            addDialog.show(getSupportFragmentManager(), "add_resource");
        }
    }
}
