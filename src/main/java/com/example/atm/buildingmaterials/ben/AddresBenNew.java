/*
 * Carries one delivery address record: contact name and phone, street address, province, city and
 * district names, and a string default flag. Only defaultFlag has a setter, so it is the one field
 * a caller can change on an existing instance. addrId is a primitive int and reads 0 when absent.
 * Every other field is read-only from outside the class.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 收货地址
 */
public class AddresBenNew {
    private int addrId;
    private String contactName;
    private String contactPhone;
    private String address;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String defaultFlag;

    public int getAddrId() {
        return addrId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
