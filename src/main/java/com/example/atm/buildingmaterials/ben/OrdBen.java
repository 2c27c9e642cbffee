/*
 * Holds the result of placing an order: a numeric order id, the order number, the price as a
 * String and a payment id. orderId is a primitive int and reads 0 if absent.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 下单结果
 */
public class OrdBen {
    private int orderId;
    private String orderNumber;
    private String orderPrice;
    private String payId;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayId() {
        return payId;
    }
}
