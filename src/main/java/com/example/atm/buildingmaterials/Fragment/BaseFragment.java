/*
 * Template base for fragments. onCreate calls injectPresenter. onCreateView then inflates the
 * layout from attachLayoutId and calls initView before initData on it, so initData can use views
 * found in initView. The view is inflated without attaching it to the container.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutId(), container, false);
        initView(view);
        // Runs before the view is returned, so initData must not depend on the view being
        // attached.
        initData();
        return view;
    }
    protected abstract int attachLayoutId();
    protected abstract void injectPresenter();
    protected abstract void initView(View view);
    protected abstract void initData() throws NullPointerException;

}
