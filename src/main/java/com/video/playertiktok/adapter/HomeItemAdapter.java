/*
 * Shows each home-page section as a card with a title and one nested grid list per row of cells,
 * added into the card's linear container. A row's cell count sets its number of grid columns. Rows
 * with more than two cells use RowsAdapter, rows with one or two use RowsHoAdapter, and empty rows
 * are skipped.
 */
package com.video.playertiktok.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.playertiktok.R;
import com.video.playertiktok.bean.IndexMobileBean;

import java.util.List;

public class HomeItemAdapter extends BaseQuickAdapter<IndexMobileBean.ListBean, HomeItemAdapter.ViewHolder> {

    public HomeItemAdapter(List<IndexMobileBean.ListBean> data) {
        super(R.layout.home_item_adapter, data);
    }

    @Override
    protected void convert(ViewHolder helper, IndexMobileBean.ListBean item) {
        // convert only adds views to liner and never removes them, so a reused holder would keep
        // the rows of an earlier section; marking it non-recyclable gives each bind a fresh
        // holder.
        helper.setIsRecyclable(false);

        helper.title.setText(item.getTitle());

        for (int i = 0; i < item.getRows().size(); i++) {
            RecyclerView view = new RecyclerView(mContext);
            int cellSize = item.getRows().get(i).getCells().size();
            // An empty row is skipped before anything is added, and GridLayoutManager rejects a
            // span count below one.
            if (cellSize==0)
                continue;
            // One column per cell keeps the whole row on one line, e.g. 3 cells give 3 columns.
            view.setLayoutManager(new GridLayoutManager(mContext, cellSize));
            if (cellSize > 2) {
                view.setAdapter(new RowsAdapter(item.getRows().get(i).getCells()));
            } else if (cellSize == 2||cellSize ==1) {
                view.setAdapter(new RowsHoAdapter(item.getRows().get(i).getCells()));
            }
            helper.liner.addView(view);
        }
    }

    public class ViewHolder extends BaseViewHolder {
        TextView title;
        LinearLayout liner;


        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            liner = itemView.findViewById(R.id.liner);
        }
    }
}
