/*
 * Holds a general-purpose list row: thirty String fields, each with a plain getter and setter that
 * store and return the value unchanged. Nothing is parsed, checked or derived here, so prices,
 * counts, scores and dates all stay text, and every field reads null until it is set.
 */
package com.example.atm.buildingmaterials.model;

/**
 * 通用列表行数据
 */
public class User {
    /**
     * The id is text, so ids with leading zeros or letters keep their form; compare ids with
     * equals, not ==.
     */
    private String id;
    private String name;
    private String img;
    private String head;
    private String dec;
    private String content;
    private String title;
    /**
     * price, orderPrice, total, arrivePrice, reductionPrice and assemblePrice are separate
     * strings; nothing here keeps them consistent, and total is not computed from price and
     * number.
     */
    private String price;
    private String phone;
    private String address;
    private String city;
    private String code;
    private String comment;
    /**
     * date and time are separate strings with no format enforced, so any combining or sorting is
     * up to the caller.
     */
    private String date;
    private String time;
    private String type;
    private String status;
    /**
     * Score is text; parse it before comparing, since string order puts "10" before "9".
     */
    private String score;
    /**
     * number is text, so it must be parsed before counting or adding.
     */
    private String number;
    private String order;
    private String orderPrice;
    private String total;
    /**
     * lv, fid, gutp and juli are plain strings; this class gives them no meaning or format.
     */
    private String lv;
    private String fid;
    private String gutp;
    private String juli;
    /**
     * isPAy holds text rather than a boolean, and its accessors keep the same capitalization:
     * getIsPAy and setIsPAy.
     */
    private String isPAy;
    /**
     * Each of these three prices is set and read on its own; reading one before setting it gives
     * null, and parsing that null throws.
     */
    private String arrivePrice;
    private String reductionPrice;
    private String assemblePrice;

    /**
     * Returns the stored reference directly; every getter below works the same way.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, including null or empty text; every setter below works the same
     * way.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGutp() {
        return gutp;
    }

    public void setGutp(String gutp) {
        this.gutp = gutp;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getIsPAy() {
        return isPAy;
    }

    public void setIsPAy(String isPAy) {
        this.isPAy = isPAy;
    }

    public String getArrivePrice() {
        return arrivePrice;
    }

    public void setArrivePrice(String arrivePrice) {
        this.arrivePrice = arrivePrice;
    }

    public String getReductionPrice() {
        return reductionPrice;
    }

    public void setReductionPrice(String reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public String getAssemblePrice() {
        return assemblePrice;
    }

    /**
     * Last of the price fields; like the others it is stored as given, with no check against price
     * or total.
     */
    public void setAssemblePrice(String assemblePrice) {
        this.assemblePrice = assemblePrice;
    }
}
