/*
 * Binds each demand entry to a row whose layout the caller chooses. It shows the content, the
 * price wrapped as "价格：…元" and the address after a "施工地址：" label. Values are joined as they are,
 * so a null field appears as the text "null".
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.WorekaBenQ;

import java.util.List;

public class RecycleWorkerHomeListAdapter extends BaseQuickAdapter<WorekaBenQ,BaseViewHolder> {

    public RecycleWorkerHomeListAdapter(int item, @Nullable List<WorekaBenQ> data) {
        super(item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WorekaBenQ item) {
        helper.setText(R.id.text_title,item.getNeedContent());//名称
        helper.setText(R.id.text_money,"价格："+item.getNeedPrice()+"元");//价格
        helper.setText(R.id.text_addres,"施工地址："+item.getAddress());//地址

    }
}
