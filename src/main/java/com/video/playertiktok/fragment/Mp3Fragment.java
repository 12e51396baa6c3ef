/*
 * Lists saved audio records and plays one of them at a time through a single MediaPlayer.
 * queryMediaByType reads the records from LitePal, keeps those whose file still exists and deletes
 * the rest, and the list is then handed to the adapter on the main thread. A long click pauses,
 * resumes or switches the track. playingPosition, selectedPosition and playingBean hold the
 * current row and are cleared on completion, on stopPlayback and when prepare fails. After a
 * reload, restorePlayState finds the playing bean again in the new list.
 */
package com.video.playertiktok.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.playertiktok.MainActivity;
import com.video.playertiktok.R;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.utils.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * The fragment is its own completion listener, set on each new player in onViewCreated, so
 * onCompletion clears the row that finished.
 */
public class Mp3Fragment extends BaseFragment implements MediaPlayer.OnCompletionListener {

    public Mp3Adapter adapter;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reloads assign a new Vector instead of changing this one, so the adapter must be pointed at
     * the new list, as updateList and refreshUi do.
     */
    public Vector<TikTokMediaBean> audioList = new Vector<>();
    public RecyclerView mAudioRv;
    public ImageView mEmptyIv;
    public MediaPlayer mediaPlayer;

    /**
     * -1 means no row: playingPosition is the row whose source is loaded in the player, and
     * selectedPosition is the row last long-clicked.
     */
    public int playingPosition = -1;
    public int selectedPosition = -1;
    /**
     * Kept as a bean, not an index, so restorePlayState can find the row again after a reload has
     * shifted positions.
     */
    public TikTokMediaBean playingBean;


    @Override
    protected int getViewId() {
        return R.layout.fragment_mp3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioRv = view.findViewById(R.id.audio_rv);
        mEmptyIv = view.findViewById(R.id.empty_iv);
        // A view created again replaces the player of the one before, which is released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with the current Vector; later lists reach it through
        // adapter.mediaList.
        adapter = new Mp3Adapter(getContext(), audioList);
        mAudioRv.setLayoutManager(linearLayoutManager);
        mAudioRv.setAdapter(adapter);
        // onItemClick opens the more menu for a row, and onItemLongClick drives playback.
        adapter.listener = new onMp3RefreshListener();
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so each new view
        // registers once.
        super.onDestroyView();
        // 取消注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * The query can delete stale database rows and should not run on the main thread;
     * Mp3RefreshRunnable is posted to the main-looper handler.
     */
    public void loadAudioList() {
        audioList = new Vector<>(queryMediaByType("audio/*"));
        handler.post(new Mp3RefreshRunnable(this));
    }

    /**
     * With an empty list only visibility changes; adapter.mediaList keeps the list it had before.
     */
    public final void updateList() {
        mEmptyIv.setVisibility(audioList.size() > 0 ? View.GONE : View.VISIBLE);
        mAudioRv.setVisibility(audioList.size() > 0 ? View.VISIBLE : View.GONE);

        if (audioList.size() > 0 && adapter != null) {
            adapter.mediaList = audioList;
            adapter.notifyDataSetChanged();
        }
    }

    public class onMp3RefreshListener implements OnItemActionListener {

        /**
         * stopPlayback clears the play state, pauses the player and schedules a reload of the
         * list.
         */
        public void onMenuDismiss() {
            // 菜单取消
            stopPlayback(Mp3Fragment.this);
        }


        @Override
        public void onItemClick(View view, int position) {
            // A position outside the list does not open the menu; it stops playback and reloads
            // instead.
            if (position < audioList.size() && position >= 0) {
                MediaMenuHelper.showMoreMenu(view, audioList.get(position), (MainActivity) getActivity(), new Mp3DeleteCallbackAdapter(this));
            } else {
                // 列表删除修改
                stopPlayback(Mp3Fragment.this);
            }

        }

        @Override
        public void onItemLongClick(View view, int position) {
            // Example: if row 2 is playing, a long click on row 2 pauses it and returns. A long
            // click on row 5 clears row 2's flags, sets playingPosition to 5, marks row 5, then
            // resets the player, loads the new source and starts it.
            if (mediaPlayer != null) {
                selectedPosition = position;
                playingBean = audioList.get(position);
                if (selectedPosition < audioList.size()) {
                    // The same row toggles pause and start without a reset, so the track keeps its
                    // position.
                    if (playingPosition != -1 && playingPosition == selectedPosition) {
                        // 点击 - 正在播放音频
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                audioList.get(selectedPosition).setPlay(false);
                            } else {
                                mediaPlayer.start();
                                audioList.get(selectedPosition).setPlay(true);
                            }
                            adapter.notifyItemChanged(selectedPosition);
                            return;
                        }
                    }

                    if (selectedPosition < audioList.size()) {
                        TikTokMediaBean audioNewBean = audioList.get(selectedPosition);

                        // 点击 - 播放新音频
                        if (playingPosition != -1 && playingPosition < audioList.size()) {
                            audioList.get(playingPosition).setPlay(false);
                            audioList.get(playingPosition).setBgFlag(false);
                            adapter.notifyItemChanged(playingPosition);
                        }

                        // 先修改/通知，再播放
                        playingPosition = selectedPosition;
                        audioNewBean.setPlay(true);
                        audioNewBean.setBgFlag(true);
                        adapter.notifyItemChanged(selectedPosition);
                    }

                    try {
                        if (mediaPlayer != null) {
                            // reset returns the player to its idle state, which setDataSource
                            // requires whatever state the last track left it in.
                            mediaPlayer.reset();
                            // From Q on, the saved content URI string is used. Below Q the path is
                            // savePath plus fileName joined directly, so savePath must end with a
                            // separator.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                mediaPlayer.setDataSource(MyApp.getInstance(), Uri.parse(audioList.get(selectedPosition).getSaveUri()));
                            } else {
                                mediaPlayer.setDataSource(audioList.get(selectedPosition).getSavePath() + audioList.get(selectedPosition).getFileName());
                            }
                            // prepare blocks until the file is ready. On IOException the trace is
                            // printed and the row loses its playing flags.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        audioList.get(selectedPosition).setPlay(false);
                        audioList.get(selectedPosition).setBgFlag(false);
                        adapter.notifyItemChanged(selectedPosition);
                        playingPosition = -1;
                        playingBean = null;
                    }
                }


            }
        }
    }

    public void loadAndRefresh() {
        audioList = new Vector<>(queryMediaByType("audio/*"));
        // The list is assigned even when detached; only the UI step is skipped without an
        // activity.
        if (getActivity() != null) {
            // 刷新列表状态
            requireActivity().runOnUiThread(new Mp3ClearRunnable(this));
        }

    }
    /**
     * Play state is restored before the notify, so rebound rows show the flags of the track still
     * loaded.
     */
    public void refreshUi() {
        restorePlayState();



        mEmptyIv.setVisibility(audioList.size() > 0 ? View.GONE : View.VISIBLE);
        mAudioRv.setVisibility(audioList.size() > 0 ? View.VISIBLE : View.GONE);

        if (audioList.size() > 0 && adapter != null) {
            adapter.mediaList = audioList;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * indexOf compares with the bean's equals and returns -1 once the bean is gone. Example: the
     * playing record sits at index 0 and a newer record is saved; with the newest id first, it
     * moves to index 1 and playingPosition becomes 1.
     */
    public final void restorePlayState() {
        if (playingBean != null) {
            selectedPosition = audioList.indexOf(playingBean);
        } else {
            selectedPosition = -1;
        }

        if (selectedPosition != -1 && mediaPlayer != null && selectedPosition <= audioList.size()) {
            playingPosition = selectedPosition;
            // The play flag copies the player's real state, so a paused track shows as not playing
            // but keeps its highlight.
            audioList.get(selectedPosition).setPlay(mediaPlayer.isPlaying());
            audioList.get(selectedPosition).setBgFlag(true);


        }
    }





    @Override
    public void onResume() {
        super.onResume();
        // The reload runs on the shared executor each time the fragment resumes.
        TaskRunner.executor.execute(new Mp3UpdateRunnable(this));

    }


    @Override
    public void onDestroy() {
        // The player is stopped only if it is playing, then released and nulled; the null checks
        // elsewhere then skip it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Without the storage permission (M and above), an empty list is returned and the database is
     * left alone. Otherwise, rows with state 3 and the given fileType are read with the highest id
     * first. Each row whose file is found is returned, and each row whose file is missing is
     * deleted by id.
     */
    public static List<TikTokMediaBean> queryMediaByType(String type) {
        List<TikTokMediaBean> mediaList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyApp.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return new ArrayList<>();
            }
        }
        List<TikTokMediaBean> resultMediaList = LitePal.order("id desc").where("state = ? and fileType = ?", String.valueOf(3), type).find(TikTokMediaBean.class);
        if (resultMediaList != null && resultMediaList.size() > 0) {
            for (TikTokMediaBean tiktokMediaBean : resultMediaList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = MyApp.getInstance().getContentResolver();
                    String selection = "_display_name=? ";
                    // From Q on, a file counts as present if MediaStore Downloads holds an entry
                    // with the same display name. An empty cursor deletes the row.
                    Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, new String[]{tiktokMediaBean.getFileName()}, null);
                    // A null cursor neither adds nor deletes the row; it is skipped and kept for
                    // the next query.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                mediaList.add(tiktokMediaBean);
                            } else {
                                LitePal.delete(TikTokMediaBean.class, tiktokMediaBean.getId());
                            }
                        } else {
                            LitePal.delete(TikTokMediaBean.class, tiktokMediaBean.getId());
                        }
                        cursor.close();
                    }
                } else {
                    // Below Q the file is checked directly on disk at savePath plus fileName.
                    File fileTemp = new File(tiktokMediaBean.getSavePath() + tiktokMediaBean.getFileName());
                    if (fileTemp.isFile()) {
                        mediaList.add(tiktokMediaBean);
                    } else {
                        LitePal.delete(TikTokMediaBean.class, tiktokMediaBean.getId());
                    }
                }
            }
        }
        return mediaList;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // All three state fields are cleared, so the next long click on this row loads the source
        // again instead of toggling.
        if (selectedPosition != -1 && selectedPosition < audioList.size()) {
            // 直接修改并更新列表当前项的播放状态
            audioList.get(selectedPosition).setPlay(false);
            audioList.get(selectedPosition).setBgFlag(false);
            adapter.notifyItemChanged(selectedPosition);

            playingBean = null;
            selectedPosition = -1;
            playingPosition = -1;
        }
    }

    /**
     * Runs on the main thread. After the pause, restorePlayState sets the row's play flag to
     * false; the adapter is not notified, so the change shows at the row's next bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMp3PlayStatusEvent event) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        restorePlayState();
    }

    /**
     * Pauses rather than stops, so the loaded source stays in the player. mediaPlayer must be
     * non-null here. The reload then runs on the executor through Mp3ReloadRunnable.
     */
    public static void stopPlayback(Mp3Fragment fragment) {
        fragment.playingPosition = -1;
        fragment.selectedPosition = -1;
        fragment.playingBean = null;
        if (fragment.mediaPlayer.isPlaying()) {
            fragment.mediaPlayer.pause();
        }
        TaskRunner.executor.execute(new Mp3ReloadRunnable(fragment));
    }

}
