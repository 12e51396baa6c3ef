/*
 * Pages through saved videos: each page shows the author's avatar, a cover frame taken from the
 * local video, "@ nickname" and a description, with share and delete buttons. Clicks pass through
 * listener, which must be a VideoPlayItemListener, to its VideoPlayActivity, and index that
 * activity's mediaList by adapter position, so that list must hold the same items in the same
 * order as this one. The holder also exposes video_view_parent and play_progress, which are not
 * bound here.
 */
package com.video.playertiktok.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.playertiktok.ConfirmItemListener;
import com.video.playertiktok.R;
import com.video.playertiktok.VideoPlayItemListener;
import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.fragment.MediaMenuHelper;
import com.video.playertiktok.utils.ConcatHelper;
import com.video.playertiktok.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the Context from being collected.
     */
    public WeakReference<Context> contextRef;
    public List<TikTokMediaBean> mediaList;

    /**
     * The interface declares nothing; both click handlers cast listener to VideoPlayItemListener,
     * so it must be set to one before any button is pressed.
     */
    public interface VideoActionListener {}
    public VideoActionListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_video_play, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TikTokMediaBean mediaBean = mediaList.get(position);

        Glide.with(holder.avatarIv).load(mediaBean.getAvatar()).placeholder(R.drawable.ic_head_placeholder).into(holder.avatarIv);
        // The cover skips the memory cache but caches full-size data on disk, and frame(1000 *
        // 1000) asks Glide for the frame one second into the video, as the value is in
        // microseconds.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存全尺寸
                .frame(1000 * 1000);
        // dontAnimate changes these options in place, so the cover appears without a crossfade.
        options.dontAnimate();

        // These options become the defaults of the RequestManager Glide returns for the cover
        // view. On Android Q and above the content Uri is loaded; below it the path is savePath
        // followed directly by fileName, so savePath must end in a separator.
        Glide.with(holder.ivCover)
        .setDefaultRequestOptions(options)
                .load(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mediaBean.getSaveUri() : mediaBean.getSavePath()+mediaBean.getFileName())
                .into(holder.ivCover);

        // A nickname "ann" shows as "@ ann".
        holder.authorName.setText(ConcatHelper.concat("@ ").append(mediaBean.getNickName()).toString());
        holder.desTv.setText(mediaBean.getDesc());

        // Both listeners capture the position from this bind, so items must be rebound after the
        // list changes for clicks to reach the right entry.
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(position, v);
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(position, v);
            }
        });
    }

    /**
     * The item comes from the activity's list, not this adapter's; ConfirmItemListener gets the
     * activity and position to act on once deletion is confirmed.
     */
    public void onDeleteClick(int position, View view){
        VideoPlayActivity playActivity = ((VideoPlayItemListener)listener).activity;
        MediaMenuHelper.showDeleteDialog(playActivity,
                playActivity.mediaList.get(position),
                new ConfirmItemListener(playActivity, position));
    }

    /**
     * On Q and above only the file name is passed to startShareIntent; below Q it gets the full
     * path built as savePath plus fileName.
     */
    public void onShareClick(int position, View view){
        VideoPlayActivity playActivity = ((VideoPlayItemListener)listener).activity;
        String fileFullName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            fileFullName = playActivity.mediaList.get(position).getFileName();
        }else {
            fileFullName = playActivity.mediaList.get(position).getSavePath()+playActivity.mediaList.get(position).getFileName();
        }
        MediaMenuHelper.startShareIntent(playActivity, fileFullName);
    }

    public VideoPlayAdapter(Context context, List<TikTokMediaBean> list) {
        contextRef = new WeakReference<>(context);
        mediaList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no pages are laid out.
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout videoViewParent;

        public CircleImageView avatarIv;
        public TextView authorName, desTv;
        public SeekBar playProgress;
        public ImageView deleteBtn, shareBtn, ivCover;

        public ViewHolder(View itemView) {
            super(itemView);

            videoViewParent = itemView.findViewById(R.id.video_view_parent);

            avatarIv = itemView.findViewById(R.id.avatar_iv);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            shareBtn = itemView.findViewById(R.id.share_btn);

            playProgress = itemView.findViewById(R.id.play_progress);
            desTv = itemView.findViewById(R.id.des_tv);
            authorName = itemView.findViewById(R.id.author_name);
            ivCover = itemView.findViewById(R.id.iv_cover);

        }
    }
}
