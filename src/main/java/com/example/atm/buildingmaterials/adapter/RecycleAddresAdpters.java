/*
 * Shows address entries in a RecyclerView with a single-selection check image, a swipe-menu delete
 * action and an edit action. convert binds each row and attaches three click handlers: delete
 * closes the swipe menu and removes the row at its current layout position, edit calls the
 * OngetAddres callback, and tapping the check image makes that entry the only selected one.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AddresBen;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

class RecycleAddresAdpters extends BaseQuickAdapter<AddresBen, BaseViewHolder> {

    interface OngetAddres {
        void setAddres();
    }

    /**
     * Set through setOngetAddres; it must be set before any edit label is tapped.
     */
    OngetAddres ongetAddres;

    public void setOngetAddres(OngetAddres ongetAddres) {
        this.ongetAddres = ongetAddres;
    }

    public RecycleAddresAdpters(int layoutResId, @Nullable List<AddresBen> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddresBen item) {
        ImageView image_chck = helper.getView(R.id.image_chck);
        TextView text_bj = helper.getView(R.id.text_bj);
        // The check image follows the item's isIsteue flag and is re-set on every bind, since rows
        // are reused.
        if (item.isIsteue()) {
            image_chck.setImageResource(R.mipmap.paymiddleiconpitchon);
        } else {
            image_chck.setImageResource(R.drawable.check_off);
        }
        helper.getView(R.id.text_delet).setOnClickListener(v -> {
            EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.es);
            // The swipe menu is reset before removal so an open menu state does not stay on a
            // recycled row; getLayoutPosition is read at tap time, so it follows moves made after
            // binding.
            easySwipeMenuLayout.resetStatus();
            remove(helper.getLayoutPosition());
        });
        text_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ongetAddres.setAddres();
            }
        });
        image_chck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unselected item reacts: every item in mData is cleared and then this one
                // set, keeping at most one selected, and a full refresh redraws every check image.
                if (item.isIsteue() == false) {
                    for (AddresBen bens : mData) {
                        bens.setIsteue(false);
                    }
                    item.setIsteue(true);
                    notifyDataSetChanged();
                }


            }
        });

    }
}
