/*
 * Fills a banner carousel with entries: each page inflates banner_item to fill the parent, then
 * shows the entry's title, a "position/size" counter and its image loaded with Glide. The banner
 * library's adapter base calls onCreateHolder and onBindView.
 */
package com.video.playertiktok.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.IndexMobileBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<IndexMobileBean.BannersBean, ImageAdapter.BannerViewHolder> {
    public ImageAdapter(List<IndexMobileBean.BannersBean> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.banner_item, null);
        // View.inflate with a null parent drops the layout params of the XML root, so MATCH_PARENT
        // is set here to make the page fill the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, IndexMobileBean.BannersBean data, int position, int size) {
        // An empty title clears the text view, so a recycled page shows no earlier banner's title.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.title.setText(data.getTitle());
        } else {
            holder.title.setText("");
        }
        // position is zero-based, so the first of five banners reads "1/5".
        holder.index.setText((position + 1) + "/" + size);

        // Any exception from parsing the URL or starting the load is caught and ignored, so one
        // bad entry does not stop binding; the image view then keeps whatever it showed before.
        try {
            Uri uri = Uri.parse(data.getImageUrl());
            Glide.with(holder.simpleDraweeView).load(uri).into(holder.simpleDraweeView);
        } catch (Exception e) {
        }
    }

    //此类内置自己的ViewHolder
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView simpleDraweeView;

        TextView title;
        TextView index;

        /**
         * The three views are looked up once here so onBindView only sets their contents.
         */
        public BannerViewHolder(View view) {
            super(view);
            this.simpleDraweeView = view.findViewById(R.id.simpleDraweeView);
            this.title = view.findViewById(R.id.title);
            this.index = view.findViewById(R.id.index);

        }
    }
}
