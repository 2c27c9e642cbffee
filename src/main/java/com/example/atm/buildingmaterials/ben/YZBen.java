/*
 * Holds one work order: an int workId, work and user names, a need description, and order and
 * deposit prices kept as Strings. workId reads 0 when absent, and the prices need parsing before
 * any arithmetic.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 工单
 */
public class YZBen {
    private int workId;
    private String workName;
    private String userName;
    private String needContent;
    private String orderPrice;
    private String orderDepositPrice;

    public int getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNeedContent() {
        return needContent;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderDepositPrice() {
        return orderDepositPrice;
    }
}
