/*
 * Lists the play sources for one video and tracks which one is selected, highlighting it and
 * flagging sources marked as failed. A tap on another row or a call to failOver moves the
 * selection, redraws the old and new rows, and hands the new bean to the CallBack so the owner can
 * switch playback. initData swaps in a new list and resets the selection to index 0, the row
 * labeled as the primary source. mSelected indexes mData directly, so every read assumes the list
 * is non-empty.
 */
package com.video.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.beans.PlaySourceBean;

import java.util.List;

public class PlaySourceAdapter extends RecyclerView.Adapter<PlaySourceAdapter.PlatSourceViewHolder>{

    private Context mContext;
    private List<PlaySourceBean> mData;
    /**
     * Index into mData of the highlighted source; starts at 0, the primary-source row.
     */
    private int mSelected = 0;
    private CallBack mCallBack;

    public PlaySourceAdapter(Context context,List<PlaySourceBean> data,CallBack callBack){
        this.mContext = context;
        this.mData = data;
        mCallBack = callBack;
    }



    /**
     * Flags the current source as failed and moves to the next one, e.g. with 3 sources and
     * mSelected 1 it flags index 1, selects index 2 and calls changeSource with it. On the last
     * source it only flags it, redraws that row and shows a short toast, leaving the selection and
     * callback as they were.
     */
    public void failOver(){
        if(mSelected + 1 >= mData.size()){
            mData.get(mSelected).setLose_efficacy(true);
            notifyItemChanged(mSelected);
            Toast.makeText(mContext.getApplicationContext(),"播放源已失效",Toast.LENGTH_SHORT).show();
        }else{
            mData.get(mSelected).setLose_efficacy(true);
            int previous = mSelected;
            mSelected = mSelected+1;
            // Both rows are redrawn so the old one loses its highlight and the new one gains it.
            notifyItemChanged(mSelected);
            notifyItemChanged(previous);
            mCallBack.changeSource(mData.get(mSelected));
        }
    }
    @NonNull
    @Override
    public PlatSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the item layout are not
        // applied against the RecyclerView.
        return new PlatSourceViewHolder(View.inflate(mContext, R.layout.play_source_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull PlatSourceViewHolder holder, final int position) {
        // The warning icon shows for any source failOver has flagged; only a new list from
        // initData brings rows without the flag.
        if(mData.get(position).isLose_efficacy()){
            holder.gantanhao.setVisibility(View.VISIBLE);
        }else{
            holder.gantanhao.setVisibility(View.GONE);
        }
        if(position == mSelected){
            holder.series_name.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else{
            holder.series_name.setTextColor(Color.parseColor("#717171"));
        }

        // Row 0 gets the primary label and later rows are numbered from zero, so position 1 shows
        // [备0] and position 2 shows [备1].
        if(position != 0){
            holder.series_name.setText("[备"+(position-1)+"]");
        }else{
            holder.series_name.setText("[主源]");
        }
        holder.series_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; tapping the row that is already
                // selected does nothing and fires no callback.
                if(mSelected == position){
                    return;
                }
                int previous = mSelected;
                mSelected = position;
                notifyItemChanged(position);
                notifyItemChanged(previous);
                mCallBack.changeSource(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list and selects index 0 again; notifyDataSetChanged redraws every row because
     * old and new rows have no known correspondence.
     */
    public void initData(List<PlaySourceBean> data){
        this.mData = data;
        this.mSelected = 0;
        notifyDataSetChanged();
    }
    public interface CallBack{
        void changeSource(PlaySourceBean bean);
    }

    /**
     * Returns the selected bean; throws if the list is empty.
     */
    public PlaySourceBean getPlaySourceBean(){
        return mData.get(mSelected);
    }

    public static class PlatSourceViewHolder extends RecyclerView.ViewHolder {

        TextView series_name;
        ImageView gantanhao;
        public PlatSourceViewHolder(@NonNull View itemView) {
            super(itemView);
            gantanhao = itemView.findViewById(R.id.gantanhao);
            series_name = itemView.findViewById(R.id.series_name);
        }
    }
}
