/*
 * Holds a group-buy entry: the starter's name and image, a countDown long and the joined members,
 * each GroupListBean wrapping one avatar URL. countDown reads 0 when absent. groupList is null
 * unless filled.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 拼团
 */
public class assBen {
    private String userName;
    private String userImg;
    private long countDown;
    private List<GroupListBean> groupList;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public long getCountDown() {
        return countDown;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public static class GroupListBean {
        private String userImg;

        public String getUserImg() {
            return userImg;
        }
    }
}
