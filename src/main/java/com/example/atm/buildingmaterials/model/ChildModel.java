/*
 * Holds one product line under an order group, along with fields for the order id, status, total,
 * shop name, address and phone. Every value except the two flags is a String, and the accessors
 * store and return values without checks or conversion.
 */
package com.example.atm.buildingmaterials.model;

/**
 * 订单分组下的商品
 */
public class ChildModel {
    private String id;
    private String img;
    private String dec;
    /**
     * Price, number and postage are kept as text; callers must parse them before arithmetic, which
     * fails on null or non-numeric text.
     */
    private String price;
    private String number;
    private String skuId;
    private String skuName;
    private String postage;
    private String address;
    private String phone;
    private String orderId;
    private String orderStatus;
    /**
     * The order total is held as its own text value and is not computed from price and number
     * here.
     */
    private String orderTotalPrice;
    /**
     * shop_name and creat_time keep their underscores in the accessor names too, so getShop_name
     * and getCreat_time are the names to call.
     */
    private String shop_name;
    /**
     * Text with no date format imposed by this class.
     */
    private String creat_time;
    private String fromdata;
    /**
     * Both flags start false and are read through getSelect and getShow, named with get rather
     * than is.
     */
    private boolean select;
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public String getFromdata() {
        return fromdata;
    }

    public void setFromdata(String fromdata) {
        this.fromdata = fromdata;
    }

    public boolean getSelect() {
        return select;
    }

    /**
     * Only stores the flag; nothing else in this class reacts to the change.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getShow() {
        return show;
    }
}
