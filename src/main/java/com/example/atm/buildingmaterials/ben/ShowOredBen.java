package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 待支付订单
 */
public class ShowOredBen {
    private String orderNumber;
    private String storeName;
    private double orderTotalPrice;
    private String contactName;
    private String contactPhone;
    private String address;
    private String provinceName;
    private String cityName;
    private String districtName;
    private List<OrderProductVosBean> orderProductVos;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getOrderTotalPrice() {
        return orderTotalPrice;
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

    public static class OrderProductVosBean {
        private String mainUrl;
        private String number;
        private String proStar;
        private String productActualPrice;
        private String productName;
        private String skuName;

        public String getMainUrl() {
            return mainUrl;
        }

        public String getNumber() {
            return number;
        }

        public String getProStar() {
            return proStar;
        }

        public String getProductActualPrice() {
            return productActualPrice;
        }

        public String getProductName() {
            return productName;
        }

        public String getSkuName() {
            return skuName;
        }
    }
}
