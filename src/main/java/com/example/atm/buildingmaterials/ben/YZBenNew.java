package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 工人的施工订单
 */
public class YZBenNew implements MultiItemEntity {
    private String orderId;
    private String userName;
    private String needContent;
    private String statusFlag;
    private String isPay;
    private String isAgreeBatch;
    private String batchPayStatus;
    private String orderPrice;
    private String orderDepositPrice;
    private String orderPriceOne;
    private String orderPriceTwo;
    private String orderPriceThree;
    private int itemType;

    public String getOrderId() {
        return orderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNeedContent() {
        return needContent;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getIsAgreeBatch() {
        return isAgreeBatch;
    }

    public String getBatchPayStatus() {
        return batchPayStatus;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderDepositPrice() {
        return orderDepositPrice;
    }

    public String getOrderPriceOne() {
        return orderPriceOne;
    }

    public String getOrderPriceTwo() {
        return orderPriceTwo;
    }

    public String getOrderPriceThree() {
        return orderPriceThree;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
