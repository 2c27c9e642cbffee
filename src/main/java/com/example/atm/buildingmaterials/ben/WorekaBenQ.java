/*
 * Holds one order that is open to be taken: order id, address, need description and price, all
 * Strings. The id is text here, unlike the int workId in YZBen.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 可抢订单
 */
public class WorekaBenQ {
    private String orderId;
    private String address;
    private String needContent;
    private String needPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getAddress() {
        return address;
    }

    public String getNeedContent() {
        return needContent;
    }

    public String getNeedPrice() {
        return needPrice;
    }
}
