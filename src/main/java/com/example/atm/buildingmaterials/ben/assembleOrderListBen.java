/*
 * Holds one group-buy entry as plain fields, together with the members of that group as nested
 * GroupListBean objects that carry a user id, group number, image and name each. Setters and
 * getters only store and return values, with no checks or conversion, so an unset reference stays
 * null and an unset number stays 0.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 拼团
 */
public class assembleOrderListBen {
    private String actUserId;
    /**
     * Whole number with no unit fixed by this class; it reads 0 until set.
     */
    private int countDown;
    /**
     * A long, so values past the int range of about 2.1 billion fit; 0 until set.
     */
    private long createTime;
    private String groupNo;
    private int id;
    private String isAssembleMain;
    private String orderMainId;
    private String productId;
    private String userImg;
    private String userName;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show here too.
     */
    private List<GroupListBean> groupList;

    public void setActUserId(String actUserId) {
        this.actUserId = actUserId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAssembleMain(String isAssembleMain) {
        this.isAssembleMain = isAssembleMain;
    }

    public void setOrderMainId(String orderMainId) {
        this.orderMainId = orderMainId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    /**
     * Static nested, so a member can be created without an outer instance; its fields mirror the
     * outer user fields one by one.
     */
    public static class GroupListBean {
        private String actUserId;
        private String groupNo;
        private String userImg;
        private String userName;

        public String getActUserId() {
            return actUserId;
        }

        public void setActUserId(String actUserId) {
            this.actUserId = actUserId;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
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
    }
}
