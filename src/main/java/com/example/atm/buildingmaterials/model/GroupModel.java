/*
 * Holds a group header of two strings, order number and store name, stored and returned as given
 * and null until set.
 */
package com.example.atm.buildingmaterials.model;

/**
 * 订单分组（店铺）
 */
public class GroupModel {
    private String orderNumber;
    private String storeName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
