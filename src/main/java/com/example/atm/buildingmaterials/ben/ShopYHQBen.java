/*
 * Holds one store discount activity: activity id, store id and name, two double amounts named
 * arrivePrice and reductionPrice, and start and end times kept as unparsed strings. storeId is an
 * int and reads 0 when absent. All fields are read-only from outside the class.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 优惠券活动
 */
public class ShopYHQBen {
    private String activityId;
    private int storeId;
    private String storeName;
    private double arrivePrice;
    private double reductionPrice;
    private String startTime;
    private String endTime;

    public String getActivityId() {
        return activityId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getArrivePrice() {
        return arrivePrice;
    }

    public double getReductionPrice() {
        return reductionPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
