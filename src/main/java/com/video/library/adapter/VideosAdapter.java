/*
 * Binds video items into rows with a poster, a name and a description built from area, year and
 * language. Tapping a row shows one shared ad dialog; the dialog callback's dismiss method starts
 * the player for the tapped video, and its cancelCallback dismisses the dialog. Poster URLs pass
 * through getPic, which strips a proxy prefix when the image URL is nested in the path.
 */
package com.video.library.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.library.R;
import com.video.library.activity.VideoPlayerActivity;
import com.video.library.beans.VideoItems;
import com.video.library.dialog.ShowAdDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.util.TextUtils;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoHolder> {
    private List<VideoItems.VideoBean> beans;
    private FragmentActivity context;
    /**
     * Created on the first tap and reused afterwards; each tap replaces its callback so it targets
     * the latest video.
     */
    private ShowAdDialog adDialog;

    public VideosAdapter(List<VideoItems.VideoBean> beans, FragmentActivity context) {
        this.beans = beans;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(View.inflate(context, R.layout.video_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        Glide.with(context).load(getPic(beans.get(position).getPic())).placeholder(R.drawable.holder_img).into(holder.imageView);
        holder.name.setText(beans.get(position).getName());
        // Joins the non-empty parts with " | ": area US, empty year and language English gives "US
        // | English", while only a year gives just the year.
        StringBuilder descStr = new StringBuilder();
        if(!TextUtils.isEmpty(beans.get(position).getArea())){
            descStr.append(beans.get(position).getArea());
            if(!TextUtils.isEmpty(beans.get(position).getYear()) || !TextUtils.isEmpty(beans.get(position).getLang())){
                descStr.append(" | ");
            }
        }
        if(!TextUtils.isEmpty(beans.get(position).getYear())){
            descStr.append(beans.get(position).getYear());
            if(!TextUtils.isEmpty(beans.get(position).getLang())){
                descStr.append(" | ");
            }
        }
        if(!TextUtils.isEmpty(beans.get(position).getLang())){
            descStr.append(beans.get(position).getLang());
        }
        holder.desc.setText(descStr.toString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd(beans.get(position));
            }
        });
    }

    /**
     * The callback captures bean, so the player opens the video from the most recent tap.
     */
    private void showAd(final VideoItems.VideoBean bean) {
        if(adDialog == null){
            adDialog = new ShowAdDialog();
        }
        adDialog.setCallBack(new ShowAdDialog.CallBack() {
            @Override
            public void cancelCallback() {
                adDialog.dismiss();
            }

            @Override
            public void dismiss() {
                VideoPlayerActivity.actionStart(context,bean);
            }
        });
        // Shown through the activity's fragment manager under a fixed tag.
        adDialog.show(context.getSupportFragmentManager(), "ad_dialog_video");
    }

    // Unwraps an image URL that is nested in the path of a proxy URL.
    private String getPic(String pic){
        try {
            URL url = new URL(pic);

            if(url.getPath().startsWith("/http://") || url.getPath().startsWith("/https://")){
                return url.getPath().substring(1);
            }

        } catch (MalformedURLException e) {
            // A string that does not parse as a URL falls through and is returned unchanged.
            e.printStackTrace();
        }
        return pic;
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
