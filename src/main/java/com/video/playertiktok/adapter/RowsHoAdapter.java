/*
 * Shows the cells of a home row of one or two cells, inflated from row_ho_item: each cell shows
 * its title, its bottom-right text and an image loaded with a placeholder. A click passes the
 * cell's show id code, channel id and title to Sign.actionStart.
 */
package com.video.playertiktok.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.library.utils.Sign;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.IndexMobileBean;

import java.util.List;

public class RowsHoAdapter extends BaseQuickAdapter<IndexMobileBean.ListBean.RowsBean.CellsBean, RowsHoAdapter.ViewHolder> {

    public RowsHoAdapter(List<IndexMobileBean.ListBean.RowsBean.CellsBean> data) {
        // The layout differs from RowsAdapter's row_item; binding is the same.
        super(R.layout.row_ho_item, data);
    }

    @Override
    protected void convert(ViewHolder helper, final IndexMobileBean.ListBean.RowsBean.CellsBean item) {
        helper.title.setText(item.getTitle());
        helper.time.setText(item.getBottomRightText());

        // holder_img is shown while the image is still loading.
        Glide.with(helper.simpleDraweeView).load(item.getImg()).placeholder(R.drawable.holder_img).into(helper.simpleDraweeView);
        // The listener captures this bind's item and replaces any earlier listener, so recycled
        // views open the right show.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell's show must be non-null, since its fields are read here without a
                // check; the channel id is turned into a String.
                Sign.actionStart(mContext, item.getShow().getShowIdCode(), item.getShow().getChannelId()+"", item.getShow().getShowTitle());
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView time;

        ImageView simpleDraweeView;

        /**
         * name and desc hold the title and bottom-right text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.desc);
            simpleDraweeView = itemView.findViewById(R.id.image_view);
        }
    }
}
