/*
 * Shows a vertical list of four rows built from the recycle_dont layout, with no data bound into
 * them. initView must find the RecyclerView before initData fills the list and attaches the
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

public class DontFragment extends LazyLoadFragment {
    RecyclerView arecycle;
    List<String> list = new ArrayList<>();

    private void initRecycle() {
        // The four empty strings only fix the row count, because convert never reads the item and
        // each row shows the layout as inflated. Each call to this method appends four more
        // entries to the same field list.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        arecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        arecycle.setAdapter(new recycleAdapterDont(R.layout.recycle_dont, list));
    }

    @Override
    protected void initView(View view) {
        arecycle = (RecyclerView) view.findViewById(R.id.arecycle);
    }

    @Override
    protected void initData() throws NullPointerException {
        initRecycle();
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    public void fetchData() {

    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_dont;
    }


    class recycleAdapterDont extends BaseQuickAdapter<String, BaseViewHolder> {
        public recycleAdapterDont(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        /**
         * Left empty, so no view in the row is changed per item.
         */
        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }

    }

}
