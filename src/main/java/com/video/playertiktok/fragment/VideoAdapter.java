/*
 * Binds video records to rows with nickname, description and a cover loaded by Glide. Clicks are
 * passed to itemListener with the bound position: dispatchMoreClick calls onItemClick and
 * dispatchItemClick calls onItemLongClick.
 */
package com.video.playertiktok.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.TikTokMediaBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public Context context;
    /**
     * The constructor replaces this with the caller's list, so the owner changes it in place and
     * then notifies.
     */
    public List<TikTokMediaBean> items = new ArrayList<>();
    public OnItemActionListener itemListener;
    public String tag = "VideoAdapterTag";

    public VideoAdapter(Context context, List<TikTokMediaBean> videos) {
        this.items = videos;
        this.context = context;
    }

    /**
     * itemListener must be set before any click arrives.
     */
    public void dispatchMoreClick(int pos, View view) {
        itemListener.onItemClick(view, pos);
    }

    public void dispatchItemClick(int pos, View view) {
        itemListener.onItemLongClick(view, pos);
    }

    public VideoViewHolder createViewHolder(ViewGroup parent) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_video, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        TikTokMediaBean tiktokMediaBean = items.get(position);
        holder.titleTv.setText(tiktokMediaBean.getNickName());
        holder.desTv.setText(tiktokMediaBean.getDesc());
        // Glide.with(view) ties the load to that view, and into replaces any earlier request on a
        // recycled holder.
        Glide.with(holder.coverIv).load(tiktokMediaBean.getVideoCover()).into(holder.coverIv);
        // 更多菜单
        holder.moreBtn.setOnClickListener(new VideoItemLongClickListener(this, position));
        // 列表项点击
        holder.itemView.setOnClickListener(new VideoItemClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        // 返回唯一的 item ID
        return position;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverIv;
        public ImageView moreBtn;
        public TextView titleTv, desTv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            moreBtn = itemView.findViewById(R.id.more_btn);
            titleTv = itemView.findViewById(R.id.title_tv);
            desTv = itemView.findViewById(R.id.des_tv);
        }
    }
}
