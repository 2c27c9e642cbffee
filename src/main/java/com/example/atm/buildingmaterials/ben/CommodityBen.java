/*
 * Always reports item type 1, matching the cart product row's view type.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品（二级）
 */
public class CommodityBen implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }
}
