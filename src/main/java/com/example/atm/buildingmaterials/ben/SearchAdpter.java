/*
 * Adapter for a list of SearchBen items, built on the BaseQuickAdapter multi-item base class. The
 * constructor registers the three SearchBen type constants, all against one row layout, and
 * convert is the per-row binding hook, branching on the holder's view type.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;

import java.util.List;

public class SearchAdpter extends BaseMultiItemQuickAdapter<SearchBen, BaseViewHolder> {
    public SearchAdpter(List<SearchBen> data) {
        super(data);
        // Maps view types one, two and three to this layout; the library picks each item's layout from
        // getItemType.
        addItemType(SearchBen.one, R.layout.layout_recycle_loveshop);
        addItemType(SearchBen.two, R.layout.layout_recycle_loveshop);
        addItemType(SearchBen.three, R.layout.layout_recycle_loveshop);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBen item) {
        // The view type here is the value SearchBen.getItemType returned for that row, which is
        // why the cases use the constants registered in the constructor.
        switch (helper.getItemViewType()) {
            case SearchBen.one:
                break;
            case SearchBen.two:
                break;
            case SearchBen.three:
                break;
        }
    }
}
