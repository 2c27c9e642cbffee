/*
 * Describes one product order with its store, delivery contact and address, money amounts, payment
 * identifiers and a list of ordered product lines held in the nested OrderProductVosBean. Both the
 * outer class and the nested bean implement Serializable, so a whole order, product list included,
 * can go through Java serialization together as long as the list instance is itself serializable.
 * Only orderStatus and orderTotalPrice have setters. Every other field is read-only from outside
 * once the object is filled.
 */
package com.example.atm.buildingmaterials.ben;

import java.io.Serializable;
import java.util.List;

/**
 * 商品订单
 */
public class AllShopBen implements Serializable {
    private int orderId;
    private String orderNumber;
    private String orderStatus;
    private double orderTotalPrice;
    private double postage;
    private String payId;
    private String tradeNo;
    private String createTime;
    /**
     * storeId is a primitive int, so an absent value reads as 0 rather than null.
     */
    private int storeId;
    private String storeName;
    private String storePhone;
    private String contactName;
    private String contactPhone;
    private String address;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Has no initializer, so it stays null unless filled by reflection; check for null before
     * iterating.
     */
    private List<OrderProductVosBean> orderProductVos;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * One of only two mutators; it lets a caller change the status of an existing order instance
     * in place.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(double orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public double getPostage() {
        return postage;
    }

    public String getPayId() {
        return payId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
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

    public List<OrderProductVosBean> getOrderProductVos() {
        return orderProductVos;
    }

    /**
     * One purchased line: SKU id and name, product name, image URL, quantity and prices.
     * productPrice is a double while productActualPrice is a String, so the two must be converted
     * differently before they are compared or summed.
     */
    public static class OrderProductVosBean implements Serializable {
        private String skuId;
        private String skuName;
        private String productName;
        private String mainUrl;
        /**
         * Quantity as a primitive int, so it reads 0 when the value was never filled.
         */
        private int number;
        private double productPrice;
        private String productActualPrice;
        private String proStar;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getProductName() {
            return productName;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public int getNumber() {
            return number;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public String getProductActualPrice() {
            return productActualPrice;
        }

        public String getProStar() {
            return proStar;
        }
    }
}
