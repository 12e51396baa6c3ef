/*
 * Binds recommended shows into image-and-text rows, loading each poster with Glide and showing the
 * episode text or a blank line. Tapping a row opens the detail screen for that show and finishes
 * the hosting activity 200 ms later, so the new detail screen replaces the current one instead of
 * piling up on the back stack.
 */
package com.video.library.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.library.R;
import com.video.library.activity.DetailActivity;
import com.video.library.beans.RecommendBean;

import java.util.List;

public class RecommandAdapter extends RecyclerView.Adapter<RecommandAdapter.VideoHolder> {
    private List<RecommendBean.ListBean> beans;
    private Activity context;

    /**
     * Takes a DetailActivity but stores it as a plain Activity, which is all that Glide, inflation
     * and finish need.
     */
    public RecommandAdapter(List<RecommendBean.ListBean> beans, DetailActivity context) {
        this.beans = beans;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(View.inflate(context, R.layout.row_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        Glide.with(context).load(beans.get(position).getShowImg()).placeholder(R.drawable.holder_img).into(holder.imageView);
        holder.name.setText(beans.get(position).getShowTitle());
        // The description is set to an empty string rather than left alone, because a recycled
        // holder would otherwise keep the previous row's text.
        if(!TextUtils.isEmpty(beans.get(position).getEpisodesTxt())){
            holder.desc.setText(beans.get(position).getEpisodesTxt());
        }else{
            holder.desc.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel id is concatenated onto an empty string to pass it as text.
                DetailActivity.actionStart(context,beans.get(position).getShowIdCode(),""+beans.get(position).getChannelId(),beans.get(position).getShowTitle());
                // The Handler binds to the looper of the click thread, the main thread, and runs
                // finish 200 ms after the detail screen is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.finish();
                    }
                },200);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        TextView name;
        TextView desc;
        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
