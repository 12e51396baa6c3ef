/*
 * Lists saved video records. Each resume queries on the shared executor, and the result is copied
 * into videoList on the main thread. The adapter holds videoList itself, so the list is cleared
 * and refilled in place rather than replaced. A click on the more button opens a menu with a
 * delete callback, and a row click opens the player at that position. queryMediaByType applies the
 * same filtering and deletion of stale rows as in the audio fragment.
 */
package com.video.playertiktok.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.utils.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.litepal.LitePal;

public class VideoFragment extends BaseFragment {

    public RecyclerView mVideoRv;
    public ImageView mEmptyIv;
    public VideoAdapter adapter;
    /**
     * Shared with the adapter and never reassigned.
     */
    public Vector<TikTokMediaBean> videoList = new Vector<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getViewId() {
        return R.layout.video_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyIv = view.findViewById(R.id.empty_iv);
        mVideoRv = view.findViewById(R.id.video_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new VideoAdapter(getActivity(), videoList);
        // 避免闪烁
        adapter.setHasStableIds(true);
        mVideoRv.setLayoutManager(linearLayoutManager);
        mVideoRv.getItemAnimator().setChangeDuration(0); // 禁用动画
        mVideoRv.setAdapter(adapter);
        adapter.itemListener = new VideoRefreshCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskRunner.executor.execute(new VideoRefreshRunnable(this));

    }

    /**
     * getActivity() must be non-null when this runs. Only the query runs here; videoList is
     * refilled on the UI thread, where the adapter reads it.
     */
    public void loadVideos() {
        List<TikTokMediaBean> videos = queryMediaByType("video/*");

        // 刷新列表/界面
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoList.clear();
                videoList.addAll(videos);
                updateVideoList();
            }
        });
    }

    public final void updateVideoList() {
        // The list view is shown when there are items but is not hidden when the list is empty;
        // the adapter is always notified.
        mEmptyIv.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);
        if (videoList.size() > 0) {
            mVideoRv.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public class VideoRefreshCallback implements OnItemActionListener {

        /**
         * Queries on the calling thread, then posts the list refill and view update to the
         * main-looper handler.
         */
        public void reloadVideos() {
            List<TikTokMediaBean> videos = queryMediaByType("video/*");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoList.clear();
                    videoList.addAll(videos);
                    updateVideoList();
                }
            });
        }

        /**
         * Runs reloadVideos on the executor so the database and MediaStore work stays off the main
         * thread.
         */
        public void reloadVideosAsync() {
            TaskRunner.executor.execute(new Runnable() {
                @Override
                public void run() {
                    reloadVideos();
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
            // There is no bounds check here, so position must index videoList.
            MediaMenuHelper.showMoreMenu(view, videoList.get(position), (MainActivity) getActivity(), new VideoDeleteCallbackAdapter(this));
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // Only the row position is passed to the player screen, not the bean.
            VideoPlayActivity.launch(getActivity(), position);
        }
    }

    /**
     * Same filtering as the audio fragment's query. Without permission an empty list is returned;
     * rows with state 3 and this fileType are read with the highest id first, and rows whose files
     * are missing are deleted by id.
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
                    // An empty cursor leaves the row out of the result and deletes it.
                    Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, new String[]{tiktokMediaBean.getFileName()}, null);
                    // A null cursor skips the row without deleting it.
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
                    // Below Q the path is savePath plus fileName joined directly, so savePath must
                    // end with a separator.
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
}
