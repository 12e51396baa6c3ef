/*
 * Bottom sheet that lays the player's own SeriesAdapter out in a four-column grid. No adapter is
 * created or copied, so selection state and click handling stay with the screen that owns the
 * adapter.
 */
package com.video.library.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.video.library.R;
import com.video.library.adapter.SeriesAdapter;

/**
 * Episode grid opened from the player's controller; it shows the player's own SeriesAdapter, so a
 * choice here goes to the same listener and selection.
 */
public class ChooseSeriesDialogFragment extends BottomSheetDialogFragment {

    private SeriesAdapter adapter;

    public ChooseSeriesDialogFragment(SeriesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.choose_series_dialog_bottom_sheet, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // For example, 10 episodes fill 3 rows: 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Attaching the shared adapter means any change the owner makes to it, followed by a
        // notify call, also shows in this grid.
        recyclerView.setAdapter(adapter);
        return view;
    }
}
