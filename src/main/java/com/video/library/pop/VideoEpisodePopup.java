/*
 * PopupWindow that lists a show's episodes in a three-column grid. The constructor builds the
 * whole window and scrolls to the selected episode. EpisodeAdapter highlights the selected episode
 * and, on a tap, dismisses the popup before telling the listener which episode was chosen and its
 * position. The selection is fixed when the popup is built, so a new popup is needed to show a
 * different one.
 */
package com.video.library.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.beans.PlayListBean;
import com.video.library.databinding.ItemVideoEpisodeBinding;

import java.util.List;

/**
 * Episode list shown over the player from the controller's episode button; the selected episode is
 * highlighted, and a tap closes the popup and reports the episode.
 */
public class VideoEpisodePopup extends android.widget.PopupWindow {

    private final Context mContext;
    private final List<PlayListBean.ListBean> mData;
    /**
     * Index into mData of the highlighted episode. It is compared with each bound position and
     * never changes afterwards.
     */
    private final int selected;
    private EpisodeClickListener episodeClickListener;

    public VideoEpisodePopup(Context context, List<PlayListBean.ListBean> data, int selected) {
        super(context);
        this.mContext = context;
        this.mData = data;
        this.selected = selected;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_video_episode, null);
        setContentView(view);
        // 260dp wide, the height of the window, at the side it is shown on.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260,
                context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events, including back. Outside touches dismiss it,
        // and the transparent background is set so that outside-touch dismissal takes effect.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Three per row, so for example 10 episodes give 4 rows with a single cell in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new EpisodeAdapter());
        // Brings the selected episode into view even when it lies far down the list.
        recyclerView.scrollToPosition(selected);
    }

    public void setEpisodeClickListener(EpisodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeHolder> {

        @NonNull
        @Override
        public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EpisodeHolder(ItemVideoEpisodeBinding.inflate(LayoutInflater.from(mContext), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeHolder holder, final int position) {
            holder.binding.itemEpisodeNum.setText(mData.get(position).getEpisodeName());
            // Both branches set the background and text colour, so a recycled cell never keeps the
            // highlight from its previous position.
            if (position == selected) {
                holder.binding.itemEpisodeNum.setBackgroundResource(R.drawable.bg_video_episodes_check);
                holder.binding.itemEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.theme));
            } else {
                holder.binding.itemEpisodeNum.setBackgroundResource(R.drawable.bg_video_episodes_uncheck);
                holder.binding.itemEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first, so the listener runs with the popup already gone.
                    dismiss();
                    // With no listener set, a tap only closes the popup.
                    if (episodeClickListener != null) {
                        // Uses the position captured when the cell was bound. That is only correct
                        // because mData is not changed while the popup is open.
                        episodeClickListener.onEpisodeClickListener(mData.get(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty list shows an empty popup.
            return mData.size();
        }
    }

    private static class EpisodeHolder extends RecyclerView.ViewHolder {
        final ItemVideoEpisodeBinding binding;

        EpisodeHolder(ItemVideoEpisodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface EpisodeClickListener {
        void onEpisodeClickListener(PlayListBean.ListBean entity, int position);
    }
}
