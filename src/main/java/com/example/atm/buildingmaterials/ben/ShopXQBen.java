/*
 * Holds one product's detail data as plain fields with get/set pairs, plus two nested entry types
 * for pictures and comments. No method computes or checks anything: each getter returns exactly
 * what its setter last stored, and unset fields keep Java defaults (0 for ints, null for strings
 * and lists). Score, main bargain price, group count and total sales are kept as text, so any
 * arithmetic on them needs parsing first.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

public class ShopXQBen {
    int productId;
    String bargainStatusMain;
    String productScore;
    String bargainPriceMain;
    int storeId;
    String assembleNumber;
    String productName;
    String productDesc;
    /**
     * Sales count is text here, whereas TimeGoShopBen's nested beans hold the same-named value as
     * an int, so copying between them needs Integer.parseInt or String.valueOf.
     */
    String productTotalSales;

    public String getProductTotalSales() {
        return productTotalSales;
    }

    public void setProductTotalSales(String productTotalSales) {
        this.productTotalSales = productTotalSales;
    }

    /**
     * Both lists are stored and returned by reference, so a caller changing the list it got from a
     * getter also changes this bean's contents; both are null until set.
     */
    List<productPicVosBen> productPicVos;
    List<productCommentListBen> productCommentList;
    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getBargainStatusMain() {
        return bargainStatusMain;
    }

    public void setBargainStatusMain(String bargainStatusMain) {
        this.bargainStatusMain = bargainStatusMain;
    }

    public String getProductScore() {
        return productScore;
    }

    public void setProductScore(String productScore) {
        this.productScore = productScore;
    }

    public String getBargainPriceMain() {
        return bargainPriceMain;
    }

    public void setBargainPriceMain(String bargainPriceMain) {
        this.bargainPriceMain = bargainPriceMain;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getAssembleNumber() {
        return assembleNumber;
    }

    public void setAssembleNumber(String assembleNumber) {
        this.assembleNumber = assembleNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public List<productPicVosBen> getProductPicVos() {
        return productPicVos;
    }

    public void setProductPicVos(List<productPicVosBen> productPicVos) {
        this.productPicVos = productPicVos;
    }

    public List<productCommentListBen> getProductCommentList() {
        return productCommentList;
    }

    public void setProductCommentList(List<productCommentListBen> productCommentList) {
        this.productCommentList = productCommentList;
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing ShopXQBen instance, as in
     * outer.new productPicVosBen().
     */
    class productPicVosBen {
        int picId;
        int productId;
        String isMain;
        String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getIsMain() {
            return isMain;
        }

        public void setIsMain(String isMain) {
            this.isMain = isMain;
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }
    /**
     * Has fields only and no accessors, and the fields are package-private, so code outside this
     * package cannot read them directly. createTime is a long here, unlike the text timestamps in
     * the other beans.
     */
    class productCommentListBen{
        int appraisesId;
        String isShowName;
        long createTime;
        String userImg;
        String userName;
        String productComment; //评论内容
        String productScore; //评论分数
        int productId;
        int skuId;
        int userId;
    }
}
