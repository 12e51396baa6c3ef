/*
 * Shows a list of DataSources by name and reports whichever one the user taps to the
 * ClickCallBack; it keeps no selection state of its own.
 */
package com.video.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.library.R;
import com.video.library.db.DataSources;

import java.util.List;

public class SourceAdapte extends RecyclerView.Adapter<SourceAdapte.ViewHolder> {

    private List<DataSources> mList;
    private Context mContext;
    private ClickCallBack mCallBack;

    public SourceAdapte(Context context, List<DataSources> list,ClickCallBack callBack){
        this.mContext = context;
        this.mList = list;
        this.mCallBack = callBack;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of source_item are not
        // applied against the RecyclerView.
        return new ViewHolder(View.inflate(mContext, R.layout.source_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // Reads the public name field of the entry directly.
        holder.name.setText(mList.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the entry with the position captured at bind time and passes the object
                // itself to the callback.
                mCallBack.click(mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface ClickCallBack{
        void click(DataSources sources);
    }
}
