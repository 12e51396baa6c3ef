/*
 * Binds a list of download records to rows showing a cover, a name and a progress bar, with the
 * layout and controls chosen by the record's file type and download state (1 to 4). A tap on a
 * finished row checks the saved file, switches MainActivity to the audio or video side through
 * clickData, and opens VideoPlayActivity for videos. A failed row shows a refresh control that
 * sends its position through the listener to a HomeSelectRunnable on TaskRunner.executor. The
 * payload bind sets the stored progress and then runs the full bind.
 */
package com.video.playertiktok.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.playertiktok.MainActivity;
import com.video.playertiktok.R;
import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.app.MyApp;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.utils.DensityUtils;
import com.video.playertiktok.utils.TaskRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as passed in, and rows read it by adapter position, so
     * changes to it need the matching RecyclerView notify call.
     */
    public List<TikTokMediaBean> items;
    public MainActivity activity;

    public DownloadFileAdapter(List<TikTokMediaBean> items, Context context) {
        this.items = items;
        // The context must be a MainActivity, because any other Context fails this cast in the
        // constructor.
        activity = (MainActivity) context;
    }

    /**
     * RefreshClickListener casts listener to HomeFragment.DownloadAdapterCallback, so any other
     * listener type throws ClassCastException on refresh.
     */
    public interface ItemCallback {
        void onItemDownloadClick(int position);

        void onItemRetry(int position);
    }

    /**
     * While this is null, both the refresh control and the row tap do nothing.
     */
    public ItemCallback listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        TikTokMediaBean tikTokMediaBean = items.get(position);
        // Music downloads show the music cover and music title; every other download type shows
        // the video cover and the nickname.
        Glide.with(activity).load(tikTokMediaBean.getDownloadType().equals("DOWNLOAD_MUSIC") ? tikTokMediaBean.getMusicCover() : tikTokMediaBean.getVideoCover()).into(viewHolder.mIvCover);
        viewHolder.mTvName.setText(tikTokMediaBean.getDownloadType().equals("DOWNLOAD_MUSIC") ? tikTokMediaBean.getMusicTitle() : tikTokMediaBean.getNickName());

        ViewGroup.LayoutParams layoutParams = viewHolder.mCvCover.getLayoutParams();

        // The listener captures the position as of this bind, so after an insert or removal the
        // row needs a rebind for the listener to follow its item.
        viewHolder.mTvRefresh.setOnClickListener(new RefreshClickListener(position));

        viewHolder.mTvBg.setOnClickListener(view -> {
            // Only finished rows (state 3) open anything; rows in any other state ignore the tap.
            if (tikTokMediaBean.getState() != 3) {
                return;
            }
            if (listener == null) {
                return;
            }
            if (activity == null) {
                return;
            }

            // Posted before the file check, so subscribers receive it even when the tap ends with
            // the deleted-file toast.
            EventBus.getDefault().post(new RefreshMp3PlayStatusEvent());

            if (activity != null) {
                boolean fileExists = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (tikTokMediaBean.getSavePath() == null || tikTokMediaBean.getSavePath().isEmpty()) {
                        fileExists = false;
                    } else {
                        fileExists = new File(tikTokMediaBean.getSavePath() + tikTokMediaBean.getFileName()).exists();
                    }

                } else {
                    if (tikTokMediaBean.getSaveUri() != null && !tikTokMediaBean.getSaveUri().isEmpty()) {
                        try {
                            ParcelFileDescriptor parcelFileDescriptor = MyApp.getInstance().getContentResolver().openFileDescriptor(Uri.parse(tikTokMediaBean.getSaveUri()), "r");
                            // Opening succeeds only while the Uri still resolves; if close throws,
                            // fileExists keeps the value it was given just before.
                            fileExists = parcelFileDescriptor.getFileDescriptor() != null;
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            fileExists = false;
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        fileExists = false;
                    }
                }
                if (!fileExists) {
                    DensityUtils.showShortToast(activity.getString(R.string.this_file_has_deleted));
                    return;
                }
            }

            boolean isMusic = tikTokMediaBean.getFileType().equals("audio/*");
            activity.clickData(isMusic);


            if (tikTokMediaBean.getFileType().equals("video/*")) {
                VideoPlayActivity.launch(activity, 0);
            }
        });

        // Audio rows get a 54dp card with a 27dp radius, half its height; other rows get a 69dp
        // card with 4dp corners.
        if (tikTokMediaBean.getFileType() != null && tikTokMediaBean.getFileType().equals("audio/*")) {
            layoutParams.height = dpToPx(54);
            viewHolder.mCvCover.setRadius(dpToPx(27));
        } else {
            layoutParams.height = dpToPx(69);
            viewHolder.mCvCover.setRadius(dpToPx(4));
        }
        viewHolder.mCvCover.setLayoutParams(layoutParams);


        int state = tikTokMediaBean.getState();
        int progress = 0;
        // Only a failed row (state 4) shows a secondary bar; a recycled row drops the one it had.
        viewHolder.mProgressBar.setSecondaryProgress(0);

        // State 1 and unknown states return before the setProgress call below, so the recycled
        // row keeps the progress it last showed. State 2 shows the stored progress, and state 3 shows 100.
        switch (state) {
            case 1:
                viewHolder.mTvRefresh.setVisibility(View.GONE);
                viewHolder.mTvCoverBg.setVisibility(View.VISIBLE);
                viewHolder.mTvConmplete.setVisibility(View.GONE);
                viewHolder.mIvPlayBtn.setVisibility(View.GONE);
                viewHolder.mTvName.setTextColor(Color.parseColor("#7affffff"));
                return;
            case 2:
                viewHolder.mTvRefresh.setVisibility(View.GONE);
                viewHolder.mTvCoverBg.setVisibility(View.GONE);
                viewHolder.mTvConmplete.setVisibility(View.GONE);
                viewHolder.mIvPlayBtn.setVisibility(View.GONE);
                viewHolder.mTvName.setTextColor(Color.parseColor("#ffffff"));
                progress = tikTokMediaBean.getProgress();
                break;
            case 3:
                viewHolder.mTvRefresh.setVisibility(View.GONE);
                viewHolder.mTvCoverBg.setVisibility(View.GONE);
                viewHolder.mTvConmplete.setVisibility(View.VISIBLE);
                viewHolder.mIvPlayBtn.setVisibility(View.VISIBLE);
                viewHolder.mTvName.setTextColor(Color.parseColor("#ffffff"));
                progress = 100;
                break;
            case 4:
                viewHolder.mTvRefresh.setVisibility(View.VISIBLE);
                viewHolder.mTvCoverBg.setVisibility(View.GONE);
                viewHolder.mTvConmplete.setVisibility(View.GONE);
                viewHolder.mIvPlayBtn.setVisibility(View.GONE);
                viewHolder.mTvName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mProgressBar.setProgress(0);
                // The stored progress stays visible as the secondary bar. The primary bar ends at
                // 0 again, because progress is still 0 at the setProgress call below.
                viewHolder.mProgressBar.setSecondaryProgress(tikTokMediaBean.getProgress());
                break;
            default:
                return;
        }
        viewHolder.mProgressBar.setProgress(progress);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        TikTokMediaBean tikTokMediaBean = items.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        // For state 1 the full bind returns before its own setProgress, so this stored value is
        // what the bar shows; for states 2 to 4 the full bind overwrites it.
        viewHolder.mProgressBar.setProgress(tikTokMediaBean.getProgress());
        onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false, so the row takes its layout params from the parent while
        // RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_file, parent, false));
    }

    /**
     * Rounds to the nearest pixel using the system display density: at density 2.75, 54dp gives
     * 148.5 + 0.5 = 149 pixels.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Looks up every row view once, when the row is inflated, so that binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView mCvCover;
        public ImageView mIvCover;
        public ImageView mIvPlayBtn;
        public ProgressBar mProgressBar;
        public TextView mTvBg;
        public TextView mTvConmplete;
        public TextView mTvCoverBg;
        public TextView mTvName;
        public TextView mTvRefresh;

        public ViewHolder(View view) {
            super(view);
            mCvCover = view.findViewById(R.id.cv_card);
            mIvCover = view.findViewById(R.id.iv_cover);
            mIvPlayBtn = view.findViewById(R.id.iv_play_btn);
            mProgressBar = view.findViewById(R.id.progress_bar);
            mTvBg = view.findViewById(R.id.tv_bg);
            mTvConmplete = view.findViewById(R.id.tv_conmplete);
            mTvCoverBg = view.findViewById(R.id.tv_cover_bg);
            mTvName = view.findViewById(R.id.tv_name);
            mTvRefresh = view.findViewById(R.id.tv_refresh);
        }
    }


    /**
     * Built on each bind with that row's position; onClick casts listener to
     * HomeFragment.DownloadAdapterCallback and hands a HomeSelectRunnable for that position to
     * TaskRunner.executor.
     */
    public class RefreshClickListener implements View.OnClickListener {
        public final int position;

        public RefreshClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                HomeFragment.DownloadAdapterCallback callback = (HomeFragment.DownloadAdapterCallback) listener;
                TaskRunner.executor.execute(new HomeSelectRunnable(callback, position));
            }
        }
    }
}
