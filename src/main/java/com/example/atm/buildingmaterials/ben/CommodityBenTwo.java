/*
 * Expandable list entry holding CommodityBen children, and getLevel returns 0 for every instance.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

/**
 * 哪里来？此处为需要多布局的二级数据
 */
public class CommodityBenTwo extends AbstractExpandableItem<CommodityBen> {
    @Override
    public int getLevel() {
        return 0;
    }
}
