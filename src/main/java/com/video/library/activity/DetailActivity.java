/*
 * Shows one show's detail page and plays its episodes. onCreate reads the show code from the
 * intent, then fetches the show detail and the recommendations. A successful detail response fills
 * the labels, picks a default source, language and resolution, and requests the episode list. The
 * chosen entry of that list is resolved to a stream URL by a third request and handed to the video
 * view. The selection indexes are shared by the bottom menus, the episode adapter, the episode
 * popup and auto-advance, and each change to them goes back through getPlayList or
 * getPlayInfoData. The last episode per show and the position per episode are stored in the local
 * database and read back on the next visit.
 */
package com.video.library.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.adapter.PlayerUrlAdapter;
import com.video.library.adapter.RecommandAdapter;
import com.video.library.beans.PlayInfoBean;
import com.video.library.beans.PlayListBean;
import com.video.library.beans.PlayShowDetailBean;
import com.video.library.beans.RecommendBean;
import com.video.library.controller.StandardVideoController;
import com.video.library.controller.VodCallBack;
import com.video.library.db.DBHelper;
import com.video.library.db.PlayDbBean;
import com.video.library.db.PlayHistoryBean;
import com.video.library.dialog.MyProgressDialog;
import com.video.library.dialog.ShowAdDialog;
import com.video.library.pop.VideoEpisodePopup;
import com.video.library.pop.VideoSpeedPopup;
import com.video.library.utils.RequestUtils;
import com.video.library.utils.Sign;

import java.util.Date;
import java.util.HashMap;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Detail screen and player host; it also receives speed changes from the speed popup through
 * speedChange.
 */
public class DetailActivity extends AppCompatActivity implements VideoSpeedPopup.SpeedChangeListener {
    private TextView title_txt;
    private ImageView back;
    private TextView choose;
    private ImageView close_choose;
    private ImageView close_choose_from;
    private RelativeLayout error_layout, choose_layout, choose_rel;
    private TextView error_btn;
    private TextView hot_txt, come_form, qingxidu, langs, intro, recommend_txt;
    private RecyclerView recommend_recycler;
    private RecyclerView drama_recycler;
    private RecyclerView chose_recyclerview;
    private PlayerUrlAdapter playerUrlAdapter;
    private VideoEpisodePopup videoEpisodePopup;
    /**
     * Speed step used by nextSpeed; it starts at 1, and the values applied cycle through 2, 3, 4
     * and back to 1.
     */
    private long speed = 1;
    VideoView videoPlayer;
    private String playUrl;
    private MyProgressDialog progressDialog;
    private PlayShowDetailBean mData;
    private String show_id_code;
    private RelativeLayout choose_from;
    private RecyclerView chose_recyclerview_from;
    /**
     * Indexes of the chosen source, language and resolution in mData's lists; -1 means that list
     * was null or empty in the detail response, and getPlayList refuses to run while any of them
     * is -1.
     */
    private int source_from = -1;
    private int lang_from = -1;
    private int resolutions_from = -1;
    /**
     * Episode list from the last non-empty list response; it stays null when only the show's own
     * plays are used, and the popup, auto-advance and saved-progress lookup then have nothing to
     * index.
     */
    private PlayListBean mPlayList = null;
    private RecommandAdapter recommendAdapter;
    private ShowAdDialog adDialog;
    /**
     * Play code under which the ProgressManager reads and writes the playback position; it is set
     * in getSavedProgress.
     */
    private String playingPlayIdCode;
    private String channel_id;

    /**
     * Builds the intent with the show code and channel id extras that onCreate reads back; a null
     * context makes the call return without starting anything.
     */
    public static void actionStart(Context context, String show_id_code, String channelId, String title) {
        if (context == null)
            return;
        Intent it = new Intent();
        it.setClass(context, DetailActivity.class);
        it.putExtra("show_id_code", show_id_code);
        it.putExtra("channel_id", channelId);
        startActivityWithLog(context, it);
    }

    /**
     * Creates the progress dialog once and reuses it; it stays up from onCreate until a play info
     * response, an error, or a failed detail or list call dismisses it.
     */
    private void showProgressBar() {
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.createProgressDialog(this, "正在请求中...");
        }
        progressDialog.show();
    }

    private void dissmissProgressBar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * Views must be bound before init attaches the controller to videoPlayer; the progress dialog
     * is shown before the detail request so that it covers the whole detail, list and info chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        // Both extras come from actionStart; show_id_code keys every request, cache entry and
        // saved episode record below.
        show_id_code = getIntent().getStringExtra("show_id_code");
        channel_id = getIntent().getStringExtra("channel_id");
        initViews();
        showProgressBar();
        init();
        getShowDetailInfo();
        getRecommend();
        // Records a detail-page event with the analytics agent.
        MobclickAgent.onEvent(this, "nb_detail");
    }

    private void initViews() {
        back = findViewById(R.id.back);
        title_txt = findViewById(R.id.title_txt);
        choose = findViewById(R.id.choose);
        close_choose = findViewById(R.id.close_choose);
        close_choose_from = findViewById(R.id.close_choose_from);
        hot_txt = findViewById(R.id.hot_txt);
        come_form = findViewById(R.id.come_form);
        error_btn = findViewById(R.id.error_btn);
        error_layout = findViewById(R.id.error_layout);
        qingxidu = findViewById(R.id.qingxidu);
        recommend_txt = findViewById(R.id.recommend_txt);
        recommend_recycler = findViewById(R.id.recommend_recycler);
        langs = findViewById(R.id.langs);
        drama_recycler = findViewById(R.id.drama_recycler);
        chose_recyclerview = findViewById(R.id.chose_recyclerview);
        chose_recyclerview_from = findViewById(R.id.chose_recyclerview_from);
        choose_layout = findViewById(R.id.choose_layout);
        choose_rel = findViewById(R.id.choose_rel);
        choose_from = findViewById(R.id.choose_from);
        intro = findViewById(R.id.intro);
        videoPlayer = findViewById(R.id.video_player);
        // The retry button requests the episode list again with the current source, language and
        // resolution.
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayList();
            }
        });
        // A horizontal strip under the player and a four-column grid in the chooser panel;
        // setXuanjuLayout gives both of them the same adapter.
        drama_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chose_recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        chose_recyclerview_from.setLayoutManager(new GridLayoutManager(this, 4));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Applies a successful detail response: it stores it in mData, fills the labels, picks default
     * indexes and starts the episode list request. A list with more than one entry gets a down
     * arrow and can be changed from a bottom menu. An empty or null list leaves its index at -1
     * and shows a no-data label, which makes getPlayList close the screen.
     */
    private void setViews(final PlayShowDetailBean detailBean) {
        this.mData = detailBean;
        title_txt.setText(detailBean.getEntity().getShowTitle());
        hot_txt.setText("热度" + detailBean.getEntity().getHot());
        if (detailBean.getEntity().getPlaySources() != null && detailBean.getEntity().getPlaySources().size() > 0) {
            if (detailBean.getEntity().getPlaySources().size() > 1)
                come_form.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getDrawable(R.mipmap.down_icon), null);
            source_from = 0;
            come_form.setText("来源：" + detailBean.getEntity().getPlaySources().get(source_from).getSourceName());
        } else {
            come_form.setText("来源：暂无数据");
        }
        if (detailBean.getEntity().getPlayResolutions() != null && detailBean.getEntity().getPlayResolutions().size() > 0) {
            if (detailBean.getEntity().getPlayResolutions().size() > 1)
                qingxidu.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getDrawable(R.mipmap.down_icon), null);
            // The last resolution is the default, so with three resolutions resolutions_from
            // becomes 2; sources and languages default to index 0.
            resolutions_from = detailBean.getEntity().getPlayResolutions().size() - 1;
            qingxidu.setText("清晰度：" + detailBean.getEntity().getPlayResolutions().get(resolutions_from));
        } else {
            qingxidu.setText("清晰度：暂无数据");
        }

        if (detailBean.getEntity().getPlayLangs() != null && detailBean.getEntity().getPlayLangs().size() > 0) {
            if (detailBean.getEntity().getPlayLangs().size() > 1)
                langs.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, getDrawable(R.mipmap.down_icon), null);
            lang_from = 0;
            langs.setText("语言：" + detailBean.getEntity().getPlayLangs().get(lang_from).getLangName());
        } else {
            langs.setText("语言：暂无数据");
        }
        intro.setText(detailBean.getEntity().getShowDesc());
        // The chooser button and strip are hidden when there are fewer than two plays; a null
        // plays list goes to the else branch and shows them.
        if (detailBean.getEntity().getPlays() != null && detailBean.getEntity().getPlays().size() < 2) {
            choose_layout.setVisibility(View.GONE);
            drama_recycler.setVisibility(View.GONE);
        } else {
            choose_layout.setVisibility(View.VISIBLE);
            drama_recycler.setVisibility(View.VISIBLE);
        }
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_rel.setVisibility(View.VISIBLE);
            }
        });
        close_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_rel.setVisibility(View.GONE);
            }
        });
        close_choose_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_from.setVisibility(View.GONE);
            }
        });

        // Called before the picker listeners are attached; the list response arrives
        // asynchronously and does not depend on them.
        getPlayList();

        come_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu only opens when there is more than one source to switch between.
                if (mData != null && mData.getEntity().getPlaySources() != null && mData.getEntity().getPlaySources().size() > 1) {
                    showPlaySourceChoose();
                }
            }

            private void showPlaySourceChoose() {
                String[] strings = new String[mData.getEntity().getPlaySources().size()];
                for (int i = 0; i < mData.getEntity().getPlaySources().size(); i++) {
                    strings[i] = mData.getEntity().getPlaySources().get(i).getSourceName();
                }
                BottomMenu.show(strings, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        // Picking the current source does nothing; any other index updates the
                        // label and reloads the episode list for that source with the existing
                        // language and resolution.
                        if (source_from == index)
                            return false;
                        source_from = index;
                        come_form.setText("来源：" + mData.getEntity().getPlaySources().get(source_from).getSourceName());
                        showProgressBar();
                        getPlayList();
                        return false;
                    }
                }).setTitle("请选择播放源");
            }
        });
        qingxidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.getEntity().getPlayResolutions() != null && mData.getEntity().getPlayResolutions().size() > 1) {
                    showPlayResolutions();
                }
            }

            private void showPlayResolutions() {
                String[] strings = new String[mData.getEntity().getPlayResolutions().size()];
                for (int i = 0; i < mData.getEntity().getPlayResolutions().size(); i++) {
                    strings[i] = mData.getEntity().getPlayResolutions().get(i);
                }
                BottomMenu.show(strings, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        // Same pattern as the source picker: only a different index updates the
                        // label and reloads the list.
                        if (resolutions_from != index) {
                            resolutions_from = index;
                            qingxidu.setText("清晰度：" + mData.getEntity().getPlayResolutions().get(resolutions_from));
                            showProgressBar();
                            getPlayList();
                        }
                        return false;
                    }
                }).setTitle("请选择清晰度");
            }

        });
        // The language picker follows the same rules as the source and resolution pickers.
        langs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.getEntity().getPlayLangs() != null && detailBean.getEntity().getPlayLangs().size() > 1) {
                    showPlaylangs();
                }
            }

            private void showPlaylangs() {
                String[] strings = new String[mData.getEntity().getPlayLangs().size()];
                for (int i = 0; i < mData.getEntity().getPlayLangs().size(); i++) {
                    strings[i] = mData.getEntity().getPlayLangs().get(i).getLangName();
                }
                BottomMenu.show(strings, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        if (lang_from != index) {
                            lang_from = index;
                            langs.setText("语言：" + mData.getEntity().getPlayLangs().get(lang_from).getLangName());
                            showProgressBar();
                            getPlayList();
                        }
                        return false;
                    }
                }).setTitle("请选择语言");
            }
        });
        initAdDialog();
    }


    /**
     * Pauses playback, then records the selected episode for this show together with the
     * serialized detail and the current time; getPlayList reads this record back to reopen at that
     * episode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
        try {
            if (mData != null) {
                // When no episode list or adapter exists yet, the lookup throws and the empty
                // catch skips the save.
                DBHelper.get().insertOrUpdate(
                        new PlayDbBean(show_id_code,
                                mPlayList.getList().get(playerUrlAdapter.getSelected()).getPlayIdCode(),
                                new Gson().toJson(mData), new Date()));
            }
        } catch (Exception e) {

        }
    }


    /**
     * Fetches the show detail. The sign is computed over the map as filled so far, so it is put
     * after every other parameter. A status other than 1, an undecodable body or a network error
     * shows a message and closes the screen, because nothing can be played without the detail.
     */
    private void getShowDetailInfo() {
        HashMap httpParams = BaseApp.createBaseQuery();
        httpParams.put("show_id_code", show_id_code);
        httpParams.put("sign", RequestUtils.createSign(httpParams, new HashMap<>(), Sign.getInstance().getSign()));
        // The response is cached under a key built from the show code, so each show has its own
        // cache entry.
        OkGo.<String>get("https://api.video-service.example/show/detail/ANDROID/1.1")
                .params(httpParams)
                .cacheKey("show/detail/ANDROID/1.0/" + show_id_code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body goes through the app's decoder before Gson parses it; every
                            // endpoint in this class uses the same two steps.
                            String resultInfo = BaseApp.decoder.decode(response.body());// 完整的json数据
                            PlayShowDetailBean detailBean = new Gson().fromJson(resultInfo, PlayShowDetailBean.class);
                            if (detailBean.getStatus() == 1) {
                                setViews(detailBean);
                            } else {
                                dissmissProgressBar();
                                Toast.makeText(getApplicationContext(), detailBean.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dissmissProgressBar();
                            Toast.makeText(getApplicationContext(), "网络错误，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dissmissProgressBar();
                        Toast.makeText(getApplicationContext(), "网络错误，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Requests the episode list for the chosen language, source and resolution, and decides which
     * entry to play. For example, if the saved episode code matches the fourth of six entries, pos
     * becomes 3, that entry's URL is requested and the chooser opens with it selected. With no
     * saved record or no match, pos stays 0.
     */
    private void getPlayList() {
        // A -1 index means the detail lacked that list, so the screen closes with a no-resource
        // message instead of building a request from a missing entry.
        if (source_from == -1 || lang_from == -1 || resolutions_from == -1) {
            Toast.makeText(getApplicationContext(), "暂无资源", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Hides an earlier error view before the new request.
        error_layout.setVisibility(View.GONE);
        HashMap httpParams = BaseApp.createBaseQuery();
        httpParams.put("show_id_code", show_id_code);
        httpParams.put("lang_id", mData.getEntity().getPlayLangs().get(lang_from).getLangId() + "");
        httpParams.put("source_id", mData.getEntity().getPlaySources().get(source_from).getSourceId() + "");
        httpParams.put("resolution", mData.getEntity().getPlayResolutions().get(resolutions_from));
        httpParams.put("sign", RequestUtils.createSign(httpParams, new HashMap<>(), Sign.getInstance().getSign()));
        OkGo.<String>get("https://api.video-service.example/show/play/list/ANDROID/1.0")
                .params(httpParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String resultInfo = BaseApp.decoder.decode(response.body());// 完整的json数据
                            PlayListBean playListBean = new Gson().fromJson(resultInfo, PlayListBean.class);
                            if (playListBean.getStatus() == 1) {
                                int pos = 0;
                                // An empty or missing list falls back to the plays in the detail;
                                // with more than one play it uses the same saved-episode lookup to
                                // choose among them.
                                if (playListBean.getList() == null || playListBean.getList().size() == 0) {
                                    if (mData.getEntity().getPlays().size() > 0) {
                                        if (mData.getEntity().getPlays().size() == 1) {
                                            getPlayInfoData(mData.getEntity().getPlays().get(0).getPlayIdCode()); // 播放主视频
                                        } else {
                                            // The record saved in onPause holds the last episode
                                            // played for this show; its code is compared with each
                                            // play in turn, and the first match sets pos.
                                            PlayDbBean saved = DBHelper.get().queryById(show_id_code, PlayDbBean.class);
                                            if (saved != null) {
                                                String play_id_code = saved.getPlay_id_code();
                                                for (int j = 0; j < mData.getEntity().getPlays().size(); j++) {
                                                    if (TextUtils.equals(play_id_code, mData.getEntity().getPlays().get(j).getPlayIdCode())) {
                                                        pos = j;
                                                        break;
                                                    }

                                                }
                                            }
                                            getPlayInfoData(mData.getEntity().getPlays().get(pos).getPlayIdCode()); // 播放主视频
                                        }
                                    } else {
                                        // With no list and no plays there is nothing to play, so
                                        // the screen closes.
                                        Toast.makeText(getApplicationContext(), "资源错误，请选择其他资源", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                    // Without an episode list the show's own plays are used and
                                    // no chooser is built.
                                    return;
                                }
                                // Kept for the popup, auto-advance, onPause and the progress
                                // manager, which all index it with the adapter's selection.
                                mPlayList = playListBean;
                                if (playListBean.getList().size() == 1) {
                                    getPlayInfoData(playListBean.getList().get(0).getPlayIdCode());
                                } else {
                                    // Same saved-episode lookup, matched against the list entries
                                    // instead of the detail's plays.
                                    PlayDbBean saved = DBHelper.get().queryById(show_id_code, PlayDbBean.class);
                                    if (saved != null) {
                                        String play_id_code = saved.getPlay_id_code();
                                        for (int i = 0; i < playListBean.getList().size(); i++) {
                                            if (TextUtils.equals(play_id_code, playListBean.getList().get(i).getPlayIdCode())) {
                                                pos = i;
                                                break;
                                            }

                                        }
                                    }
                                    getPlayInfoData(playListBean.getList().get(pos).getPlayIdCode());
                                }
                                // Runs right after the info request is sent, so the adapter exists
                                // before that response reaches play and getSavedProgress reads its
                                // selection.
                                setXuanjuLayout(playListBean, pos);
                            } else {
                                dissmissProgressBar();
                                Toast.makeText(getApplicationContext(), playListBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dissmissProgressBar();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dissmissProgressBar();
                        Toast.makeText(getApplicationContext(), "网络错误，请检查网络重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds one adapter over the list with first as the selected entry. Picking the selected
     * entry does nothing; any other entry closes the chooser panel, moves the selection and
     * requests that entry's URL.
     */
    private void setXuanjuLayout(PlayListBean playListBean, int first) {
        // Only an index larger than the size is reset to 0; the pos that getPlayList passes is 0
        // or a matched index below the size.
        if (first > playListBean.getList().size()) {
            first = 0;
        }
        playerUrlAdapter = new PlayerUrlAdapter(this, playListBean.getList(), first, new PlayerUrlAdapter.Listener() {
            @Override
            public void selectUrl(String url, int pos) {
                if (playerUrlAdapter.getSelected() == pos) {
                    return;
                }
                choose_rel.setVisibility(View.GONE);
                playerUrlAdapter.setSelected(pos);
                showProgressBar();
                getPlayInfoData(playListBean.getList().get(pos).getPlayIdCode());
            }
        });
        // Sharing one adapter between the grid and the strip makes a selection in either one show
        // in both.
        chose_recyclerview.setAdapter(playerUrlAdapter);
        drama_recycler.setAdapter(playerUrlAdapter);
        drama_recycler.scrollToPosition(first);
    }

    /**
     * Resolves a play code to a stream URL and starts it. The progress dialog is dismissed on
     * success, on a parse failure and on a network error. On either failure play is not called, so
     * the current video is left as it was.
     */
    private void getPlayInfoData(String playIdCode) {
        HashMap httpParams = BaseApp.createBaseQuery();
        httpParams.put("show_id_code", show_id_code);
        httpParams.put("play_id_code", playIdCode);
        httpParams.put("sign", RequestUtils.createSign(httpParams, new HashMap<>(), Sign.getInstance().getSign()));
        // The response is cached per show code and play code pair.
        OkGo.<String>get("https://api.video-service.example/show/play/info/ANDROID/1.0")
                .params(httpParams)
                .cacheKey("show/play/info/ANDROID/1.0/" + show_id_code + "/" + playIdCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String resultInfo = BaseApp.decoder.decode(response.body());// 完整的json数据
                            PlayInfoBean playInfoBean = new Gson().fromJson(resultInfo, PlayInfoBean.class);
                            dissmissProgressBar();
                            // The resolved URL is also kept in playUrl before playback starts.
                            playUrl = playInfoBean.getEntity().getPlayUrl();
                            play(playUrl);
                        } catch (Exception e) {
                            dissmissProgressBar();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dissmissProgressBar();
                    }
                });
    }

    /**
     * Asks for six recommended shows for the same channel and shows them in a three-column grid.
     * There is no error override and the catch is empty, so a failure leaves both views as the
     * layout set them.
     */
    private void getRecommend() {
        HashMap httpParams = BaseApp.createBaseQuery();
        httpParams.put("show_id_code", show_id_code);
        httpParams.put("count", "6");
        httpParams.put("channel_id", channel_id);
        httpParams.put("sign", RequestUtils.createSign(httpParams, new HashMap<>(), Sign.getInstance().getSign()));
        OkGo.<String>get("https://api.video-service.example/show/detail/recommend/ANDROID/1.0")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String resultInfo = BaseApp.decoder.decode(response.body());// 完整的json数据
                            RecommendBean recommendBean = new Gson().fromJson(resultInfo, RecommendBean.class);
                            // The title and grid are made visible only when the status is 1.
                            if (recommendBean.getStatus() == 1) {
                                recommend_txt.setVisibility(View.VISIBLE);
                                recommend_recycler.setVisibility(View.VISIBLE);
                                recommend_recycler.setLayoutManager(new GridLayoutManager(DetailActivity.this,3));
                                recommendAdapter = new RecommandAdapter(recommendBean.getList(), DetailActivity.this);
                                recommend_recycler.setAdapter(recommendAdapter);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /** 播放 */
    private void play(String playUrl) {
        // Replaces whatever is playing with the new URL and sends fixed request headers with it.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("ee", "33");
        headers.put("allowCrossProtocolRedirects", "true");
        headers.put("User-Agent", "GSY");
        videoPlayer.setPlayerFactory(IjkPlayerFactory.create());
        // Releasing first stops the previous video. It also runs before getSavedProgress changes
        // playingPlayIdCode, so the old episode's position is written under the old episode's code
        // and not the new one.
        videoPlayer.release();
        // The position for each episode is stored as a string under its play code; the player asks
        // for it when a URL starts and hands it back on release.
        videoPlayer.setProgressManager(new ProgressManager() {
            @Override
            public void saveProgress(String url, long progress) {
                try {
                    // Failures are ignored, so a database error never reaches the player.
                    DBHelper.get().insertOrUpdate(new PlayHistoryBean(playingPlayIdCode, progress + ""));
                } catch (Exception e) {

                }
            }

            @Override
            public long getSavedProgress(String url) {
                try {
                    // The episode being started; its position is saved under it when it is released.
                    playingPlayIdCode = mPlayList.getList().get(playerUrlAdapter.getSelected()).getPlayIdCode();
                    // A missing record, an unparsable stored value or a null episode list all end
                    // in a return of 0, so playback then starts from the beginning.
                    PlayHistoryBean history = DBHelper.get().queryById(playingPlayIdCode, PlayHistoryBean.class);
                    if (history != null) {
                        return Long.valueOf(history.getProgress());
                    }
                } catch (Exception e) {

                }
                return 0;
            }
        });
        videoPlayer.setUrl(playUrl, headers);
        videoPlayer.start();
    }

    /**
     * Creates the player controller and wires its callbacks: the speed button cycles the speed,
     * the episode button opens the popup, and fullscreen hides the back arrow until fullscreen
     * ends.
     */
    private void init() {
        StandardVideoController controller = new StandardVideoController(this);
        controller.setCallBack(new VodCallBack() {
            @Override
            public String showSpeed() {
                return nextSpeed();
            }

            @Override
            public void showChooseSeries() {
                // 剧集展示
                showEpisodePopup();
            }

            @Override
            public void full(boolean status) {
                if (status) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
            }
        });

        //设置标题
        controller.addDefaultControlComponent("", false);
        videoPlayer.setVideoController(controller);
        // The play state triggers two actions: each time a URL finishes preparing, the ad dialog
        // is shown; when playback completes, the next episode starts.
        videoPlayer.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // 准备完成时展示广告
                if (playState == VideoView.STATE_PREPARED) {
                    showAdDialog();
                }
                // 播放完成后自动播放下一集
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    playNext();
                }
            }
        });
    }

    /**
     * Pauses the video while the ad dialog is up. The dialog's dismiss callback resumes playback,
     * and its cancel callback closes the whole screen. Exceptions from showing the dialog are
     * swallowed.
     */
    private void showAdDialog() {
        if (adDialog == null)
            adDialog = new ShowAdDialog();
        videoPlayer.pause();
        adDialog.setCallBack(new ShowAdDialog.CallBack() {
            @Override
            public void cancelCallback() {
                finish();
            }

            @Override
            public void dismiss() {
                videoPlayer.resume();
            }
        });
        try {
            adDialog.show(getSupportFragmentManager(), "ad_dialog");
        } catch (Exception e) {

        }
    }

    /**
     * Called from setViews so that the ad loads before the first video is prepared; showAdDialog
     * reuses this same instance.
     */
    private void initAdDialog() {
        try {
            if (adDialog == null)
                adDialog = new ShowAdDialog();
            adDialog.loadAd(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the speed before applying it: 1 becomes 2 and 3 becomes 4, and 4 fails the test and
     * wraps to 1. The label returned to the controller callback is, for example, "2x".
     */
    private String nextSpeed() {
        if (speed <= 3) {
            speed += 1;
        } else {
            speed = 1;
        }
        videoPlayer.setSpeed(speed);
        return speed + "x";
    }

    //显示集数
    public void showEpisodePopup() {
        // Builds a new popup each time, seeded with the adapter's current selection. Without a
        // list there is nothing to choose, so it returns; exceptions while building or showing are
        // printed and the popup is skipped.
        try {
            if (mPlayList == null)
                return;
            videoEpisodePopup = new VideoEpisodePopup(this, mPlayList.getList(), playerUrlAdapter.getSelected());
            videoEpisodePopup.setEpisodeClickListener(new VideoEpisodePopup.EpisodeClickListener() {
                @Override
                public void onEpisodeClickListener(PlayListBean.ListBean entity, int position) {
                    // Same rule as the adapter listener: reselecting the playing episode does
                    // nothing, and any other position moves the selection, scrolls the strip and
                    // requests that URL.
                    if (position == playerUrlAdapter.getSelected())
                        return;
                    playerUrlAdapter.setSelected(position);
                    drama_recycler.scrollToPosition(position);
                    showProgressBar();
                    getPlayInfoData(mPlayList.getList().get(position).getPlayIdCode());
                }
            });
            videoEpisodePopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Episode count, or 0 before a non-empty list has arrived.
     */
    public int getSize() {
        return mPlayList != null ? mPlayList.getList().size() : 0;
    }

    /**
     * Advances after a completion. With 10 entries and entry 9 selected, 9 is not below 9, so
     * playback stops at the last episode; a single entry or no list also stops it.
     */
    public void playNext() {
        if (mPlayList == null || mPlayList.getList().size() == 1)
            return;
        if (playerUrlAdapter.getSelected() < mPlayList.getList().size() - 1) {
            playerUrlAdapter.setSelected(playerUrlAdapter.getSelected() + 1);
            drama_recycler.scrollToPosition(playerUrlAdapter.getSelected());
            showProgressBar();
            getPlayInfoData(mPlayList.getList().get(playerUrlAdapter.getSelected()).getPlayIdCode());
        }
    }

    /**
     * A speed from the speed popup is applied directly and does not change the speed field, so
     * nextSpeed keeps cycling from its own value.
     */
    @Override
    public void speedChange(float speed) {
        if (videoPlayer != null) {
            videoPlayer.setSpeed(speed);
        }
    }


    /**
     * Resumes the video that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

    /**
     * Releases the player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }

    /**
     * The player gets the back press first; the screen closes only when the player returns false.
     */
    @Override
    public void onBackPressed() {
        if (!videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Logs a fixed message, then starts the intent from the given context; a null intent is
     * ignored.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
