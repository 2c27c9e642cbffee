/*
 * Holds a store profile: name, two image URLs, description, phone, address, coordinates and the
 * province, city and district names. Latitude and longitude are kept as Strings, so any map or
 * distance use must parse them first and handle a null or non-numeric value. No setters exist, so
 * the object is read-only once filled.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 店铺
 */
public class ShopDPBen {
    private String storeName;
    private String storeUrl;
    private String storeMaxLogo;
    private String storeDesc;
    private String storePhone;
    private String storeAddr;
    private String storeLat;
    private String storeLng;
    private String provinceName;
    private String cityName;
    private String districtName;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getStoreMaxLogo() {
        return storeMaxLogo;
    }

    public String getStoreDesc() {
        return storeDesc;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public String getStoreLng() {
        return storeLng;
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
}
