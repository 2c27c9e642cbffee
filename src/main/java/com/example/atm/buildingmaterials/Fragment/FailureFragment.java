/*
 * Shows four rows built from the recycle_dont layout, each with its image_sx view made visible and
 * nothing else bound. initView finds the RecyclerView, which initData then fills and gives an
 * adapter, while fetchData and injectPresenter do nothing.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;

import java.util.ArrayList;
import java.util.List;

public class FailureFragment extends LazyLoadFragment {
    RecyclerView reclaerview;
    private List<String> list = new ArrayList<>();

    @Override
    protected void initView(View view) {
        reclaerview = (RecyclerView) view.findViewById(R.id.reclaerview);
    }

    @Override
    protected void initData() throws NullPointerException {
        initRecycle();
    }

    private void initRecycle() {
        // The empty strings only set the row count to four, since convert never reads the item.
        // Each call adds four more entries to the same field list.
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(new recycleAdapterFailure(R.layout.recycle_dont, list));
    }


    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_failure;
    }

    @Override
    public void fetchData() {

    }


    @Override
    protected void injectPresenter() {

    }

    class recycleAdapterFailure extends BaseQuickAdapter<String, BaseViewHolder> {
        public recycleAdapterFailure(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Uses the same row layout as DontFragment, and here the image_sx view is shown in
            // every row.
            helper.setVisible(R.id.image_sx,true);
        }

    }

}
