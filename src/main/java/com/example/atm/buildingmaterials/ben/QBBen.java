/*
 * Mutable data holder for one account record of a user: an account id, a user id, several double
 * amounts, and creation and update times as strings. Every field has a plain getter and setter
 * pair with no checks or conversions.
 */
package com.example.atm.buildingmaterials.ben;

public class QBBen {

    private int accId;
    private int userId;
    /**
     * All amounts are doubles, so sums carry binary rounding; 0.1 + 0.2 yields
     * 0.30000000000000004, and an amount that was never set reads as 0.0.
     */
    private double accPrice;
    private double accRedPrice;
    private double accCodePrice;
    private double accExtractPrice;
    private double accOrderPrice;
    private double accProOrderPrice;
    /**
     * createTime and updateTime are plain strings with no parsing here; their names use camel
     * case, unlike the createtime field in MYFBen.
     */
    private String createTime;
    private String updateTime;
    private double accCashPrice;
    private double payRedPrice;

    public int getAccId() {
        return accId;
    }

    public void setAccId(int accId) {
        this.accId = accId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getAccPrice() {
        return accPrice;
    }

    public void setAccPrice(double accPrice) {
        this.accPrice = accPrice;
    }

    public double getAccRedPrice() {
        return accRedPrice;
    }

    public void setAccRedPrice(double accRedPrice) {
        this.accRedPrice = accRedPrice;
    }

    public double getAccCodePrice() {
        return accCodePrice;
    }

    public void setAccCodePrice(double accCodePrice) {
        this.accCodePrice = accCodePrice;
    }

    public double getAccExtractPrice() {
        return accExtractPrice;
    }

    public void setAccExtractPrice(double accExtractPrice) {
        this.accExtractPrice = accExtractPrice;
    }

    public double getAccOrderPrice() {
        return accOrderPrice;
    }

    public void setAccOrderPrice(double accOrderPrice) {
        this.accOrderPrice = accOrderPrice;
    }

    public double getAccProOrderPrice() {
        return accProOrderPrice;
    }

    public void setAccProOrderPrice(double accProOrderPrice) {
        this.accProOrderPrice = accProOrderPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getAccCashPrice() {
        return accCashPrice;
    }

    public void setAccCashPrice(double accCashPrice) {
        this.accCashPrice = accCashPrice;
    }

    public double getPayRedPrice() {
        return payRedPrice;
    }

    public void setPayRedPrice(double payRedPrice) {
        this.payRedPrice = payRedPrice;
    }
}
