/*
 * Shows four placeholder rows built from R.layout.recycle_dont, each with its button disabled and
 * its background set to button_ljsyhuise; nothing is fetched.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;

import java.util.ArrayList;
import java.util.List;

public class HasFragment extends LazyLoadFragment {

    private RecyclerView reclaerview;
    private List<String> list = new ArrayList<>();
    @Override
    public void fetchData() {

    }

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_has;
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View view) {
        reclaerview = view.findViewById(R.id.reclaerview);
    }

    @Override
    protected void initData() throws NullPointerException {
        // initRecycle needs reclaerview, which initView looks up, so initView has to run first.
        initRecycle();
    }

    private void initRecycle() {
        // Each call adds four more empty strings to the same list, so only the number added sets
        // the row count; their content is never shown.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        reclaerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        reclaerview.setAdapter(new recycleAdapterHas(R.layout.recycle_dont, list));
    }

    class recycleAdapterHas extends BaseQuickAdapter<String, BaseViewHolder> {

        public recycleAdapterHas(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Every row's button is disabled, so it ignores taps; the item string is not used.
            Button view = helper.getView(R.id.button);
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.button_ljsyhuise);
        }
    }
}
