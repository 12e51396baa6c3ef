/*
 * Template for the app's fragments. The subclass supplies the layout, onCreateView inflates it,
 * and onViewCreated then runs initView followed by initData.
 */
package com.video.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId(), then calls initView() and initData() once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    private View mView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the views exist before initData fills them.
        initView();
        initData();
    }

    protected View findView(int id) {
        // Only valid after onCreateView. Before that mView is null, and this call throws.
        return mView.findViewById(id);
    }
}
