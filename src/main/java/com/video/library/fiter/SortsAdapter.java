/*
 * Shows sort options from a list of SortsBeans as rows, with the selected one in the theme colour.
 * A tap on an unselected row reaches the clickListener. The selection only moves when the caller
 * responds with setPos, which repaints the previous and new rows. getTitle and getSortBy read the
 * option at the selection and return an empty string on any exception.
 */
package com.video.library.fiter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.library.BaseApp;
import com.video.library.R;
import com.video.library.beans.SortsBeans;

import java.util.List;

public class SortsAdapter extends RecyclerView.Adapter<SortsAdapter.ViewHolder> {
    /**
     * Invoked with a tapped row's position, except when that row is the current selection.
     */
    public static interface clickListener {
        void click(int position);
    }

    private Context context;
    private List<SortsBeans> list;
    /**
     * Selected index, 0 at first, so the first option is shown selected before any setPos.
     */
    private int pos = 0;
    /**
     * Stays -1 until setPos is called, then keeps that first position.
     */
    private int defPos = -1;
    private int lastPos = 0;
    private boolean hol = false;
    private String name;
    private clickListener mListener;


    public SortsAdapter(Context context, List<SortsBeans> list) {
        this.context = context;
        this.list = list;
    }


    public int getDefPos() {
        // Reports 0 while no setPos has happened.
        return defPos == -1 ? 0 : defPos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        try {
            return list.get(pos).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getSortBy() {
        // The option's id is turned into text by appending an empty string. A failed lookup
        // returns an empty string instead.
        try {
            return list.get(pos).getId() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void setPos(int position) {
        // Only the first call sets defPos, so it records the starting position and not the latest
        // one.
        if (defPos == -1) {
            defPos = position;
        }
        lastPos = pos;
        pos = position;
        // Refreshing both rows moves the highlight from the old option to the new one.
        notifyItemChanged(lastPos);
        notifyItemChanged(pos);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.genre_item, null));
    }


    public int getPos() {
        return pos;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getTitle());
        if (pos == position) {
            holder.textView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.theme));
        } else {
            holder.textView.setBackground(null);
            holder.textView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.tab_nor_color));

        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it reflects the holder's current
                // place.
                if (pos == holder.getAdapterPosition()) {
                    return;
                }
                if (mListener != null) {
                    mListener.click(holder.getAdapterPosition());
                }
            }
        });
        // Outer rows get 15dp padding when hol is set. Every other case sets zero so recycled
        // views do not keep stale padding.
        if (hol) {
            if (position == 0) {
                holder.itemView.setPadding(dp2px(BaseApp.getContext(), 15), 0, 0, 0);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setPadding(0, 0, dp2px(BaseApp.getContext(), 15), 0);

            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

    }


    public void setmListener(clickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }

    public void setHol(boolean hol) {
        this.hol = hol;
    }

    /**
     * Density scaling with truncation. For example, 15dp gives 45 at density 3.0 and 30 at density
     * 2.0.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

}
