/*
 * Shows trending search keywords as a ranked list, each with a number badge tinted by the entry's
 * color string. Tapping a row opens the search results screen for that keyword, with an empty
 * string as the second argument.
 */
package com.video.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.activity.SearchNbResultActivity;
import com.video.library.beans.SearchHotwordsBean;

import java.util.List;

public class SearchRecommandAdapter extends RecyclerView.Adapter<SearchRecommandAdapter.FindCommonViewHolder> {
    private List<SearchHotwordsBean.ListBean> data;
    private Context context;

    public SearchRecommandAdapter(List<SearchHotwordsBean.ListBean> items,Context context) {
        data = items;
        this.context = context;
    }

    @NonNull
    @Override
    public FindCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of the item layout are not
        // applied against the RecyclerView.
        return new FindCommonViewHolder(View.inflate(context,R.layout.search_recommon_item_layout,null));
    }

    @Override
    public void onBindViewHolder(final FindCommonViewHolder helper, final int position) {
        // The badge background is cast to GradientDrawable and recolored; a background of another
        // type or a color string parseColor rejects throws, and the empty catch leaves the badge
        // with whatever color it had.
        try {
            GradientDrawable myGrad = (GradientDrawable) helper.tag_txt.getBackground();
            myGrad.setColor(Color.parseColor(data.get(position).getColor()));
            helper.tag_txt.setBackground(myGrad);
        }catch(Exception e){

        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchNbResultActivity.actionStart(context,data.get(position).getKeyword(),"");
            }
        });
        helper.tag_name.setText(data.get(position).getKeyword());
        // The badge shows a 1-based rank, so position 0 shows 1.
        helper.tag_txt.setText((position+1)+"");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class FindCommonViewHolder extends RecyclerView.ViewHolder{

        TextView tag_name;
        TextView tag_txt;

        public FindCommonViewHolder(View itemView) {
            super(itemView);
            tag_txt = itemView.findViewById(R.id.tag_txt);
            tag_name = itemView.findViewById(R.id.tag_name);

        }
    }
}
