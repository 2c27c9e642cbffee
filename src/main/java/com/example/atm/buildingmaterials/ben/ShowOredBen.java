package com.example.atm.buildingmaterials.ben;

/**
 * 待支付订单: the order fields of AllShopBen.
 */
public class ShowOredBen extends AllShopBen {
}
