/*
 * Shows a list of episodes as tappable labels, highlighting the one at index selected with a
 * themed background and text color. Taps do not move the highlight themselves; they pass the
 * episode's play id and position to the Listener, and the owner calls setSelected to change it.
 * getUrl and getName read the selected episode, clamping any index past the end to the last item.
 */
package com.video.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.beans.PlayListBean;

import java.util.List;

public class PlayerUrlAdapter extends RecyclerView.Adapter<PlayerUrlAdapter.ViewHolder> {

    private Context mContext;
    private List<PlayListBean.ListBean> mData;
    /**
     * Episode index to highlight; it may exceed the list size, which getUrl and getName treat as
     * the last episode.
     */
    private int selected;

    private Listener mListener;

    public PlayerUrlAdapter(Context context, List<PlayListBean.ListBean> data,int selected,Listener listener) {
        this.mData = data;
        this.mContext = context;
        this.selected = selected;
        this.mListener = listener;
    }

    public void setSelected(int val){
        selected =  val;
        // Redraws every row because the previously highlighted index is not kept here.
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selected;
    }

    public String getUrl(){
        // Clamps to the last entry: with 5 episodes and selected 7 it returns the id at index 4. A
        // negative selected is not clamped, and an empty list throws.
        return selected >= mData.size()-1 ? mData.get(mData.size()-1).getPlayIdCode() : mData.get(selected).getPlayIdCode();
    }
    public String getName(){
        return selected >= mData.size()-1 ? mData.get(mData.size()-1).getEpisodeName() : mData.get(selected).getEpisodeName();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout parameters
        // from player_item.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.player_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerUrlAdapter.ViewHolder helper, final int position) {
        helper.xianlu.setText(mData.get(position).getEpisodeName());
        if (position == selected) {
            // The highlighted row gets the area_bg drawable and theme text color; other rows get a
            // white background and tab_nor_color text.
            helper.xianlu.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.area_bg));
            helper.xianlu.setTextColor(mContext.getResources().getColor(R.color.theme));
        } else {
            helper.xianlu.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            helper.xianlu.setTextColor(mContext.getResources().getColor(R.color.tab_nor_color));
        }
        helper.xianlu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // An exception from the listener is logged, and the highlight stays unchanged.
                try{
                    mListener.selectUrl(mData.get(position).getPlayIdCode(),position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView xianlu;

        public ViewHolder(View view) {
            super(view);
            xianlu = view.findViewById(R.id.xianlu);
        }
    }

    public interface Listener{
        void selectUrl(String url,int index);
    }
}
