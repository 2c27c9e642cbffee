/*
 * Hands MyViewPagerAdapter2 a fixed pair: the goods list built from the store id, then the details
 * built from the json text. Reordering the list must follow the titles' order.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.atm.buildingmaterials.Fragment.ListGoodsFragment;
import com.example.atm.buildingmaterials.Fragment.ShopDetailsFragment;

import java.util.Arrays;

/**
 * A store's two tabs, in the order of StoreHomePageActivity's titles: 商品列表 (the store's goods)
 * and 店铺详情 (the store's details from json).
 */
public class OrdersAdptershop extends MyViewPagerAdapter2 {

    public OrdersAdptershop(FragmentManager fm, int storeId, String json) {
        super(fm, Arrays.<Fragment>asList(ListGoodsFragment.newInstance(storeId), ShopDetailsFragment.newInstance(json)));
    }
}
