/*
 * Binds each stored play-history row to a grid cell. It decodes the row's JSON into a
 * PlayShowDetailBean and shows that show's poster and title. A tap passes the show's id code,
 * channel and title to Sign.actionStart, which opens the show again.
 */
package com.video.playertiktok.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.video.library.beans.PlayShowDetailBean;
import com.video.library.db.PlayDbBean;
import com.video.library.utils.Sign;
import com.video.playertiktok.R;

import java.util.List;

/**
 * Play history grid; each entry shows the poster and title kept in its stored detail JSON, and a
 * tap opens that show's detail screen again.
 */
public class HistorydAdapter extends RecyclerView.Adapter<HistorydAdapter.ViewHolder> {

    /**
     * The list passed in is kept as is, not copied. Whoever changes it must notify the adapter.
     */
    private List<PlayDbBean> mData;

    public HistorydAdapter(List<PlayDbBean> data) {
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout parameters on its root are not applied.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.row_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The data column holds the PlayShowDetailBean the detail screen saved when it was left.
        final PlayShowDetailBean.EntityBean show = new Gson().fromJson(mData.get(position).getData(), PlayShowDetailBean.class).getEntity();
        // The placeholder shows while the poster loads and stays if there is no poster to load.
        Glide.with(holder.itemView).load(show.getShowImg()).placeholder(R.drawable.holder_img).into(holder.simpleDraweeView);
        holder.name.setText(show.getShowTitle());
        // The description line is always left blank in history rows.
        holder.desc.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the channel id into text for actionStart. The show captured
                // at bind time is the one that gets opened.
                Sign.actionStart(v.getContext(), show.getShowIdCode(), show.getChannelId() + "", show.getShowTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView simpleDraweeView;
        TextView name;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
