/*
 * Binds a list of saved audio items to rows showing a cover, a title and a duration read from the
 * stored file, and colors each row by its play and background flags. Clicks on a row and on its
 * more button go to listener objects built with this adapter and the row position.
 * dispatchItemClick and dispatchMoreClick forward to the listener field, which has to be set
 * before either runs.
 */
package com.video.playertiktok.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Mp3Adapter extends RecyclerView.Adapter<Mp3Adapter.ViewHolder> {

    public Context context;
    /**
     * The constructor replaces this initial list with the caller's list, which the adapter reads
     * directly, so callers notify the adapter after changing it.
     */
    public List<TikTokMediaBean> mediaList = new ArrayList<>();
    public OnItemActionListener listener;

    public Mp3Adapter(Context context, List<TikTokMediaBean> list) {
        this.mediaList = list;
        this.context = context;
    }

    @Override
    public Mp3Adapter.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return new Mp3Adapter.ViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_file_mp3, container, false));
    }

    @Override
    public void onBindViewHolder(Mp3Adapter.ViewHolder holder, final int position) {
        TikTokMediaBean mediaBean = mediaList.get(position);
        Glide.with(context)
                .load(mediaBean.getMusicCover())
                .into(holder.coverIv);
        holder.musicName.setText(mediaBean.getMusicTitle());
        // On API 29 and later the duration is read from the saved content URI; earlier versions
        // use the file path joined with the file name. The metadata is read again on each bind.
        holder.duration.setText(getDuration(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mediaBean.getSaveUri() : mediaBean.getSavePath() + mediaBean.getFileName()));
        if (mediaBean.isPlay()) {
            holder.musicName.setTextColor(Color.parseColor("#2AFAFC"));
            holder.duration.setTextColor(Color.parseColor("#662AFAFC"));
            holder.playBtn.setImageResource(R.drawable.file_mp3_pause);
        } else {
            holder.musicName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.duration.setTextColor(Color.parseColor("#66FFFFFF"));
            holder.playBtn.setImageResource(R.drawable.file_mp3_play);

        }
        // Applied after the play styling, so a flagged row takes the highlight text colors
        // whatever its play state; unflagged rows get the ripple background and keep the colors
        // set above.
        if (mediaBean.isBgFlag()) {
            holder.musicName.setTextColor(Color.parseColor("#2AFAFC"));
            holder.duration.setTextColor(Color.parseColor("#662AFAFC"));
            holder.itemView.setBackgroundColor(Color.parseColor("#0d2AF5FC"));
        } else {
            holder.itemView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ripple_audio_item, null));
        }
        // The position is fixed at bind time; both listener objects receive this adapter and that
        // position.
        holder.moreBtn.setOnClickListener(new Mp3ItemClickListener(this, position));

        holder.itemView.setOnClickListener(new Mp3ItemLongClickListener(this, position));

    }

    /**
     * Returns an empty string when the duration cannot be read: a failed data source leaves
     * sDuration empty, and parseLong on an empty or null value throws NumberFormatException, which
     * is caught.
     */
    private static String getDuration(Context context, String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String sDuration = "";
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            {
                mmr.setDataSource(context, Uri.parse(url));
            }else
            {
                mmr.setDataSource(url); //设置数据源
            }
            sDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            ex.printStackTrace();
            sDuration = "";
        } finally {
            // release declares IOException, so it is caught separately; running it in finally
            // frees the retriever even after a failure.
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String result = "";
        try {
            result = formatDuration(Long.parseLong(sDuration));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes milliseconds. Zero, negative values, or one day and above give 00:00. Example:
     * 3,725,000 ms is 3725 s, which gives 1:02:05; 95,000 ms has no hours and gives 01:35. Digits
     * follow the default locale.
     */
    public static String formatDuration(final long duration) {
        if (duration <= 0 || duration >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = duration / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView coverIv;
        public TextView musicName;
        public TextView duration;
        public ImageView moreBtn;
        public ImageView playBtn;

        public ViewHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.cover_iv);
            musicName = view.findViewById(R.id.music_name);
            duration = view.findViewById(R.id.duration);
            moreBtn = view.findViewById(R.id.more_btn);
            playBtn = view.findViewById(R.id.play_btn);
        }
    }


    /**
     * Forwards the clicked view and position to the listener's onItemClick.
     */
    public void dispatchItemClick(int pos, View view) {
        listener.onItemClick(view, pos);
    }

    /**
     * Forwards the view and position to the listener's onItemLongClick.
     */
    public void dispatchMoreClick(int pos, View view) {
        listener.onItemLongClick(view, pos);
    }
}
