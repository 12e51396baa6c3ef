/*
 * Lists series names as tappable labels, coloring the selected one with the theme color and the
 * rest a fixed gray. A tap moves the selection itself, redraws the old and new rows and reports
 * the name and index to the ChooseListener. setSelected moves it from outside without calling the
 * listener.
 */
package com.video.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>{

    private Context mContext;
    private List<String> mData;
    /**
     * Index into mData; getSelected reads it directly, so it must be within range there.
     */
    private int mSelected;

    private ChooseListener mChooseListener;


    public SeriesAdapter(Context context,List<String> data,int selected,ChooseListener listener){
        this.mContext = context;
        this.mData = data;
        this.mSelected = selected;
        this.mChooseListener = listener;
    }

    public String getSelected(){
        return mData.get(mSelected);
    }
    /**
     * Does not check the index or skip when unchanged; setting the current index just redraws that
     * row twice.
     */
    public void setSelected(int index){
        int previous = mSelected;
        mSelected = index;
        notifyItemChanged(mSelected);
        notifyItemChanged(previous);
    }
    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of series_item are not
        // applied against the RecyclerView.
        return new SeriesViewHolder(View.inflate(mContext,R.layout.series_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, final int position) {
        if(mSelected == position){
            holder.series_name.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else{
            holder.series_name.setTextColor(Color.parseColor("#717171"));
        }
        holder.series_name.setText(mData.get(position));
        holder.series_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the highlighted row returns early so the listener is not told about a
                // choice that did not change.
                if(mSelected == position){
                    return;
                }
                int previous = mSelected;
                mSelected = position;
                notifyItemChanged(position);
                notifyItemChanged(previous);
                // Uses the position captured at bind time for both the name and the index passed
                // on.
                mChooseListener.choose(mData.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class SeriesViewHolder extends RecyclerView.ViewHolder {

        TextView series_name;
        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            series_name = itemView.findViewById(R.id.series_name);
        }
    }

    public interface ChooseListener{
        void choose(String name,int index);
    }
}
