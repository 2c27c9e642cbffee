/*
 * Holds one appraisal record with its scalar fields plus a list of attached file entries, each
 * kept in the nested static class. Every getter returns the stored field as is and every setter
 * replaces it, with no checks or conversion, so a caller reads back exactly what was last set.
 * Unset int fields read as 0 and unset reference fields read as null, including the file list.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

public class IDPjBen {

    private int appraisesId;
    private int productId;
    /**
     * skuId, userId and productScore are typed Object, so they take a value of any runtime type; a
     * caller must check or cast the type before use, and an unset value reads as null.
     */
    private Object skuId;
    private Object userId;
    private Object productScore;
    private String productComment;
    private String createTime;
    private String isShowName;
    private String userImg;
    private String userName;
    /**
     * Null until set; the getter hands back this same list, so adding to or removing from the
     * returned list changes this bean's contents.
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

    public Object getSkuId() {
        return skuId;
    }

    public void setSkuId(Object skuId) {
        this.skuId = skuId;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getProductScore() {
        return productScore;
    }

    public void setProductScore(Object productScore) {
        this.productScore = productScore;
    }

    public String getProductComment() {
        return productComment;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsShowName() {
        return isShowName;
    }

    public void setIsShowName(String isShowName) {
        this.isShowName = isShowName;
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

    public List<OrderAppraisesFileBeansBean> getOrderAppraisesFileBeans() {
        return orderAppraisesFileBeans;
    }

    public void setOrderAppraisesFileBeans(List<OrderAppraisesFileBeansBean> orderAppraisesFileBeans) {
        this.orderAppraisesFileBeans = orderAppraisesFileBeans;
    }

    /**
     * Static, so an instance carries no link to an enclosing appraisal; its own appraisesId is an
     * Object while the outer class uses int, so matching the two needs a conversion by the caller.
     */
    public static class OrderAppraisesFileBeansBean {

        private int fileId;
        private Object appraisesId;
        private String fileUrl;
        private Object createTime;

        public int getFileId() {
            return fileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public Object getAppraisesId() {
            return appraisesId;
        }

        public void setAppraisesId(Object appraisesId) {
            this.appraisesId = appraisesId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }
    }
}
