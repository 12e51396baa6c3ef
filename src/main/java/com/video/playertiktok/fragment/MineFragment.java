/*
 * Inflates the Mine tab layout, lets ImmersionBar fit the title view under the status bar, and,
 * once the view exists, makes the history entry start HistoryActivity. The inflated view is kept
 * in mView so that onViewCreated finds the entry in the same layout that onCreateView returned.
 */
package com.video.playertiktok.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.video.playertiktok.R;
import com.video.playertiktok.activity.HistoryActivity;

/**
 * "Mine" tab of the portal: a title bar and the entry that opens the play history.
 */
public class MineFragment extends Fragment {

    private View mView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied, as they would be with inflater.inflate(id, container, false).
        mView = View.inflate(getContext(), R.layout.mine_fragment, null);
        //布局延伸方式
        ImmersionBar.setTitleBar(this, mView.findViewById(R.id.title));
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView is the view that onCreateView returned, so this is the same lookup as
        // view.findViewById.
        mView.findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HistoryActivity.class));
            }
        });
    }
}
