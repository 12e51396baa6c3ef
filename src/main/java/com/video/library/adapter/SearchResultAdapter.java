/*
 * Binds show search results into image-and-text rows, loading each poster through Glide with a
 * placeholder and showing the episode text when present. Tapping a row opens the detail screen
 * with the show's id, its channel id as text and its title; unlike the recommendation list, the
 * current screen stays open.
 */
package com.video.library.adapter;

import android.content.Context;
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
import com.video.library.beans.ShowSearchBean;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.VideoHolder> {
    private List<ShowSearchBean.ListBean> beans;
    private Context context;

    public SearchResultAdapter(List<ShowSearchBean.ListBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of row_item are not applied
        // against the RecyclerView.
        return new VideoHolder(View.inflate(context, R.layout.row_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        Glide.with(context).load(beans.get(position).getShowImg()).placeholder(R.drawable.holder_img).into(holder.imageView);
        holder.name.setText(beans.get(position).getShowTitle());
        // The description is cleared when the text is empty, so a recycled holder does not keep
        // the previous row's text.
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
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Caches the poster, title and description views once per holder so binding does not look them
     * up again.
     */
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
