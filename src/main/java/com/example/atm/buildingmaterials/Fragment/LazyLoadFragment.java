/*
 * Calls lazyLoad from view creation and from both visibility callbacks, and lazyLoad runs
 * fetchData at most once until the view is destroyed. The two flags are the only shared state: one
 * records that the view exists, the other that this view's data was requested.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * BaseFragment whose fetchData runs once per created view, when that view exists and the fragment
 * is visible to the user: a ViewPager tab (setUserVisibleHint), a fragment shown by a
 * FragmentTransaction (onHiddenChanged) or one plainly added.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewCreated;
    private boolean isDataLoaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own first load.
        isViewCreated = false;
        isDataLoaded = false;
    }

    private void lazyLoad() {
        // A ViewPager may set the hint before the view exists; that call does nothing, and
        // onViewCreated or a later hint does the load. A fragment never given a hint keeps the
        // default true and loads in onViewCreated.
        if (isViewCreated && !isDataLoaded && getUserVisibleHint() && !isHidden()) {
            isDataLoaded = true;
            fetchData();
        }
    }

    public abstract void fetchData();
}
