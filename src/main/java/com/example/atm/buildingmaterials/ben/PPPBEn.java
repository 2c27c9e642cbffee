/*
 * Holds one review: reviewer name and image, time, comment text and a list of attached files, each
 * ListBean wrapping one file URL. The list has no initializer, so it stays null unless filled.
 * Callers must check it before iterating.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 工人评价
 */
public class PPPBEn {
    private String userName;
    private String userImg;
    private String createTime;
    private String orderComment;
    private List<ListBean> list;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
