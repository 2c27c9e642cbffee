/*
 * List entry whose only state is the view type given at construction; the multi-item adapter reads
 * it through getItemType to choose a layout.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchBen implements MultiItemEntity {
    public static final int one=1;
    public static final int two=2;
    public static final int three=3;
    private int itemType;
    public SearchBen(int itemType) {
        this.itemType=itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
