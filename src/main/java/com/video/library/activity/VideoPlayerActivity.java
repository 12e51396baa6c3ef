/*
 * Shows one video's episodes and plays them, with several candidate source URLs per episode.
 * initData parses the bean's "dd" content strings into a map from episode key to URL list.
 * initViews builds the episode list and the source list from that map, and play starts whichever
 * source the source adapter reports. setSources refills the shared beans list for the chosen
 * episode and, through resolveUrl, asks a configured resolving endpoint for an extra URL that
 * arrives asynchronously and is cached per episode. Controller callbacks tie speed cycling,
 * episode picking and full-screen changes into the activity, and a playback error hands over to
 * the source adapter's failover.
 */
package com.video.library.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.adapter.PlaySourceAdapter;
import com.video.library.adapter.SeriesAdapter;
import com.video.library.beans.LaoBanDqBean;
import com.video.library.beans.PlaySourceBean;
import com.video.library.beans.VideoItems;
import com.video.library.controller.StandardVideoController;
import com.video.library.controller.VodCallBack;
import com.video.library.dialog.ChooseSeriesDialogFragment;
import com.video.library.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView series_choose;
    private RecyclerView yuan;
    private TextView choose_series_btn;
    private SeriesAdapter adapter;
    /**
     * Passed to SeriesAdapter as the initially selected episode index; 0 starts on the first key
     * of map.
     */
    private int position_select = 0;
    private int yuan_select = 0;
    private VideoView player;
    private ImageView back;
    /**
     * One list instance shared with PlaySourceAdapter; setSources clears and refills it in place,
     * and async resolve callbacks append to it later.
     */
    private List<PlaySourceBean> beans = new ArrayList<>();
    /**
     * URL currently loaded in the player; play compares against it to skip restarting the same
     * source.
     */
    private String mUrl;
    private PlaySourceAdapter playSourceAdapter;
    private VideoItems.VideoBean bean;
    private StandardVideoController controller;
    /**
     * Playback multiplier, kept within 1..4 by nextSpeed.
     */
    private long speed = 1;
    private TextView title;
    /**
     * Episode key to the last URL returned by the resolving endpoint for that episode, so later
     * visits to the episode skip the request.
     */
    private Map<String, String> resolvedUrls = new HashMap<>();
    private TextView intro;
    private BottomSheetDialog introSheetDialog;
    private BottomSheetDialog chooseSeriesDialog;
    /**
     * Episode key to raw source URLs. TreeMap keeps keys in string order, so "01" precedes "02",
     * and that order becomes the episode list order.
     */
    private Map<String, List<String>> map = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        player = findViewById(R.id.player);
        intro = findViewById(R.id.intro);
        back = findViewById(R.id.back);
        title = findViewById(R.id.name);
        // The bean is the Serializable extra put by actionStart under the same "data" key.
        bean = (VideoItems.VideoBean) getIntent().getSerializableExtra("data");

        intro.setOnClickListener(this);
        title.setText(bean.getName());

        // Must run before initViews, which builds the episode adapter from map's keys.
        initData();

        // Creates playSourceAdapter, which play depends on, so it has to come before the play call
        // below.
        initViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        controller = new StandardVideoController(this);
        controller.setCallBack(new VodCallBack() {
            @Override
            public String showSpeed() {
                return nextSpeed();
            }

            @Override
            public void showChooseSeries() {
                showChooseSeriesDialogFragment();
            }

            // Hides the activity's own back button while the controller is in full screen and
            // restores it on exit.
            @Override
            public void full(boolean fullScreen) {
                if (fullScreen) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
            }
        });
        // The controller is fully configured before being attached, and attached before play
        // starts the first source.
        controller.addDefaultControlComponent(bean.getName(), false);
        player.setVideoController(controller);
        player.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // -1: playback error, move on to the next source
                if (playState == VideoView.STATE_ERROR) {
                    playSourceAdapter.failOver();
                }
            }
        });

        // Starts the source the freshly built source adapter reports as current; mUrl is still
        // null here, so this always loads.
        play();
        // Reports an analytics event each time the player screen is created.
        MobclickAgent.onEvent(this, "player", new HashMap<>());
    }

    /**
     * Cycles the rate 1→2→3→4→1: values up to 3 are incremented, and 4 wraps back to 1. Applies it
     * to the player and returns the label, e.g. "3x".
     */
    private String nextSpeed() {
        if (speed <= 3) {
            speed++;
        } else {
            speed = 1;
        }
        player.setSpeed(speed);
        return speed + "x";
    }

    /**
     * Opens the episode picker fragment on the same SeriesAdapter instance, so picks made there go
     * through the same choose listener.
     */
    private void showChooseSeriesDialogFragment() {
        ChooseSeriesDialogFragment dialogFragment = new ChooseSeriesDialogFragment(adapter);
        dialogFragment.show(getSupportFragmentManager(), "choose_series_dialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the activity is destroyed.
        player.release();
    }

    @Override
    public void onBackPressed() {
        // VideoView returns true when it consumes back itself, for instance to leave full screen;
        // only otherwise does the activity handle it.
        if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initViews() {
        series_choose = findViewById(R.id.series_choose);
        choose_series_btn = findViewById(R.id.choose_series_btn);

        // Horizontal strip of episode keys taken from map.
        series_choose.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new SeriesAdapter(this, new ArrayList<>(map.keySet()), position_select, new SeriesAdapter.ChooseListener() {
            @Override
            public void choose(String title, int pos) {
                // Picking an episode rebuilds its sources, reloads them into the source adapter
                // and plays the current one; play restarts only if that URL differs from the one
                // loaded.
                series_choose.scrollToPosition(pos);
                setSources();
                playSourceAdapter.initData(beans);
                play();
            }
        });

        series_choose.setAdapter(adapter);
        choose_series_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseSeriesDialog();
            }
        });


        // Horizontal strip of play sources for the selected episode.
        yuan = findViewById(R.id.yuan);

        yuan.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // setSources needs adapter (for getSelected) to exist already, so it runs after the
        // episode adapter is created above.
        setSources();
        playSourceAdapter = new PlaySourceAdapter(this, beans, new PlaySourceAdapter.CallBack() {
            @Override
            public void changeSource(PlaySourceBean bean) {
                // Switching source only plays when the adapter's current source URL differs from
                // mUrl.
                play();
            }
        });

        yuan.setAdapter(playSourceAdapter);
    }

    private void play() {
        // Guards against reloading the same URL: a click on the already-playing source does
        // nothing. Otherwise the player is released before the new URL is set and started.
        if (!TextUtils.equals(mUrl, playSourceAdapter.getPlaySourceBean().getSource_url())) {
            mUrl = playSourceAdapter.getPlaySourceBean().getSource_url();
            player.release();
            player.setUrl(mUrl);
            player.start();
        }
    }

    /**
     * Rebuilds the source list for the selected episode. On each call the stored list in the map
     * is reversed in place, so its order flips every time. A URL cached in resolvedUrls is added
     * directly. Otherwise each raw URL starts a resolve request, and its answer is added later if
     * the same episode is still selected. Duplicates are skipped through PlaySourceBean equality.
     */
    private void setSources() {
        beans.clear();
        // Assumes getSelected returns one of map's keys, since the result is reversed and iterated
        // without a null check.
        List<String> list = map.get(adapter.getSelected());
        Collections.reverse(list);
        for (String url : list) {
            PlaySourceBean source = new PlaySourceBean(url, false);
            if (!beans.contains(source)) {
                beans.add(source);
            }
            // Cache lookup is per episode, not per URL: while the episode has no cached result,
            // every raw URL triggers its own request, and once one succeeds each later pass adds
            // the single cached URL instead.
            if (TextUtils.isEmpty(resolvedUrls.get(adapter.getSelected()))) {
                resolveUrl(adapter.getSelected(), "https://jiexi.laobandq.com/jiexi.php?url=" + url, url);
            } else {
                PlaySourceBean resolved = new PlaySourceBean(resolvedUrls.get(adapter.getSelected()), false);
                if (!beans.contains(resolved)) {
                    beans.add(resolved);
                }
            }
        }
    }

    /**
     * Builds and sends one request to the resolving endpoint described by the JSON config stored
     * under "laobandq", substituting placeholders with the user agent, the current time or the raw
     * videoUrl. A usable "url" in the JSON reply is cached per episode in resolvedUrls and, if
     * that episode is still selected, appended to beans.
     */
    private void resolveUrl(String selected, String fullUrl, String videoUrl) {
        // The WebView user agent is computed once and kept in BaseApp for later requests.
        if (TextUtils.isEmpty(BaseApp.getUser_agent())) {
            BaseApp.setUser_agent(new WebView(VideoPlayerActivity.this).getSettings().getUserAgentString());
        }
        if (fullUrl.startsWith("https://jiexi.laobandq.com/jiexi.php?url=")) {
            try {
                String laobandq = SPUtils.getInstance().getString("laobandq");
                LaoBanDqBean bean = new Gson().fromJson(laobandq, LaoBanDqBean.class);
                // Without a stored config or a target URL no request is made, and the episode
                // keeps only its raw sources.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) return;

                // Values $UA$, $time$ and $url$ are replaced by their runtime values
                HttpHeaders httpHeaders = new HttpHeaders();
                // A value must equal a placeholder exactly to be replaced. $time$ becomes epoch
                // seconds, e.g. 12345678 ms gives "12345"; other values pass through unchanged.
                if (bean.getHeader() != null) {
                    for (String key : bean.getHeader().keySet()) {
                        if (TextUtils.equals("$UA$", bean.getHeader().get(key))) {
                            httpHeaders.put(key, BaseApp.getUser_agent());
                        } else if (TextUtils.equals("$time$", bean.getHeader().get(key))) {
                            httpHeaders.put(key, "" + System.currentTimeMillis() / 1000);
                        } else if (TextUtils.equals("$url$", bean.getHeader().get(key))) {
                            httpHeaders.put(key, videoUrl);
                        } else {
                            httpHeaders.put(key, bean.getHeader().get(key));
                        }
                    }
                }
                // Body parameters get the same placeholder substitution as the headers.
                HttpParams httpParams = new HttpParams();
                if (bean.getBody() != null) {
                    for (String key : bean.getBody().keySet()) {
                        if (TextUtils.equals("$UA$", bean.getBody().get(key))) {
                            httpParams.put(key, BaseApp.getUser_agent());
                        } else if (TextUtils.equals("$time$", bean.getBody().get(key))) {
                            httpParams.put(key, "" + System.currentTimeMillis() / 1000);
                        } else if (TextUtils.equals("$url$", bean.getBody().get(key))) {
                            httpParams.put(key, videoUrl);
                        } else {
                            httpParams.put(key, bean.getBody().get(key));
                        }
                    }
                }
                // The method must be exactly "POST" to post; any other value, null included, sends
                // a GET with the same headers and params.
                if (TextUtils.equals(bean.getMethod(), "POST")) {
                    OkGo.<String>post(bean.getUrl())
                            .headers(httpHeaders)
                            .params(httpParams)
                            .execute(new AbsCallback<String>() {
                                @Override
                                public String convertResponse(okhttp3.Response response) throws Throwable {
                                    // Hands back the raw body text, which onSuccess parses as
                                    // JSON.
                                    return response.body().string();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String url = jsonObject.optString("url");
                                        // A reply without a "url" field yields an empty string
                                        // from optString and is ignored.
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        // Rejects URLs with an empty path, such as one with only
                                        // scheme and host.
                                        if (TextUtils.isEmpty(Uri.parse(url).getPath())) {
                                            return;
                                        }

                                        // The reply may arrive after the user has switched
                                        // episodes; it is then cached but not shown in the current
                                        // source list.
                                        if (TextUtils.equals(selected, adapter.getSelected())) {
                                            PlaySourceBean source = new PlaySourceBean(url, false);
                                            if (!beans.contains(source)) {
                                                beans.add(source);
                                                // Only a new, non-duplicate URL refreshes the source
                                                // list.
                                                playSourceAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Cached even when the episode is no longer selected, so
                                        // returning to it uses this URL directly.
                                        resolvedUrls.put(selected, url);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    OkGo.<String>get(bean.getUrl())
                            .headers(httpHeaders)
                            .params(httpParams)
                            .execute(new AbsCallback<String>() {
                                @Override
                                public String convertResponse(okhttp3.Response response) throws Throwable {
                                    return response.body().string();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String url = jsonObject.optString("url");
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        if (TextUtils.isEmpty(Uri.parse(url).getPath())) {
                                            return;
                                        }

                                        if (TextUtils.equals(selected, adapter.getSelected())) {
                                            PlaySourceBean source = new PlaySourceBean(url, false);
                                            if (!beans.contains(source)) {
                                                beans.add(source);
                                                playSourceAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        resolvedUrls.put(selected, url);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each content string holds "#"-separated entries of the form "key$url". For example
     * "01$a#02$b" gives {"01":[a],"02":[b]}. URLs under the same key from other dd items are
     * appended, giving that episode several sources.
     */
    private void initData() {
        for (int i = 0; i < bean.getDl().getDd().size(); i++) {
            String content = bean.getDl().getDd().get(i).getContent();
            String[] entries = content.split("#");
            for (int j = 0; j < entries.length; j++) {
                String entry = entries[j];
                // split takes a regex, so the dollar sign is escaped to match literally.
                String[] parts = entry.split("\\$");
                if (parts.length == 2) {
                    if (map.get(parts[0]) != null) {
                        map.get(parts[0]).add(parts[1]);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(parts[1]);
                        map.put(parts[0], list);
                    }
                } else if (parts.length == 1) {
                    if (map.get("01") != null) {
                        map.get("01").add(parts[0]);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(parts[0]);
                        map.put("01", list);
                    }
                } else {
                    if (map.get(parts[0]) != null) {
                        map.get(parts[0]).add(parts[1]);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(parts[1]);
                        map.put(parts[0], list);
                    }
                }
            }
        }
    }

    /**
     * Launches the player with the bean as a Serializable extra under "data", which onCreate reads
     * back.
     */
    public static void actionStart(Context context, VideoItems.VideoBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.putExtra("data", bean);
        startActivityWithLog(context, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.intro) {
            showIntroBottomSheetDialog();
        }
    }

    /**
     * Built lazily on first use and reused afterwards; description and actor text are rendered
     * from HTML.
     */
    private void showIntroBottomSheetDialog() {
        if (introSheetDialog == null) {
            introSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            View view = View.inflate(this, R.layout.intro_dialog_bottom_sheet, null);
            TextView title = view.findViewById(R.id.title);
            title.setText(bean.getName());

            TextView intro = view.findViewById(R.id.intro_txt);
            intro.setText(Html.fromHtml(bean.getDes().trim()));

            TextView actor = view.findViewById(R.id.actor_txt);
            actor.setText(Html.fromHtml(bean.getActor()));
            introSheetDialog.setContentView(view);
        }

        introSheetDialog.show();
    }

    /**
     * Also built once. Its 4-column grid shares the same SeriesAdapter as the horizontal strip, so
     * both views show the same selection and trigger the same choose handling.
     */
    private void showChooseSeriesDialog() {
        if (chooseSeriesDialog == null) {
            chooseSeriesDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            View view = View.inflate(this, R.layout.choose_series_dialog_bottom_sheet, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView.setAdapter(adapter);
            chooseSeriesDialog.setContentView(view);
        }

        chooseSeriesDialog.show();
    }

    /**
     * Writes a debug log line, then starts the activity; a null intent is ignored without starting
     * anything.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
