/*
 * Holds one product review: numeric ids for the review, product, SKU and user, the review text,
 * score and reviewer details, and a list of attached files. Each attachment in
 * OrderAppraisesFileBeansBean repeats the review's appraisesId, which ties it back to its parent.
 * Accessors only store and return values.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 商品评价
 */
public class productCommentListBen {
    /**
     * Int ids read 0 when never set, so a real id of 0 cannot be told apart from a missing one.
     */
    private int appraisesId;
    private int productId;
    private int skuId;
    private int userId;
    private long createTime;
    /**
     * Kept as text, not a boolean; this class does not decide which values mean show or hide.
     */
    private String isShowName;
    private String productComment;
    /**
     * The score is a String, so callers must parse it before any arithmetic, and parsing fails on
     * null or non-numeric text.
     */
    private String productScore;
    private String userImg;
    private String userName;
    /**
     * Stays null when no files were set; when set, the caller's list object is kept as is.
     */
    private List<OrderAppraisesFileBeansBean> orderAppraisesFileBeans;

    public int getAppraisesId() {
        return appraisesId;
    }

    public void setAppraisesId(int appraisesId) {
        this.appraisesId = appraisesId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIsShowName() {
        return isShowName;
    }

    public void setIsShowName(String isShowName) {
        this.isShowName = isShowName;
    }

    public String getProductComment() {
        return productComment;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public String getProductScore() {
        return productScore;
    }

    public void setProductScore(String productScore) {
        this.productScore = productScore;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored list directly, so edits made through it change this object's state.
     */
    public List<OrderAppraisesFileBeansBean> getOrderAppraisesFileBeans() {
        return orderAppraisesFileBeans;
    }

    public void setOrderAppraisesFileBeans(List<OrderAppraisesFileBeansBean> orderAppraisesFileBeans) {
        this.orderAppraisesFileBeans = orderAppraisesFileBeans;
    }

    /**
     * Static nested bean for one attachment; fileUrl is a plain string with no validation.
     */
    public static class OrderAppraisesFileBeansBean {
        private int appraisesId;
        private int fileId;
        private String fileUrl;

        public int getAppraisesId() {
            return appraisesId;
        }

        public void setAppraisesId(int appraisesId) {
            this.appraisesId = appraisesId;
        }

        public int getFileId() {
            return fileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
