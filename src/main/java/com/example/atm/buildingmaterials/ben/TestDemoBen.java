/*
 * Holds one showcase post with author, text, media, counters and like state. It implements
 * MultiItemEntity, so its settable item type picks the row layout; per the class note, 1 means no
 * video and 2 means video. Counters and like status have setters so a list row can be updated in
 * place after a like or comment. Image entries reuse FBBen.TalentImgBeansBean, and SCBen extends
 * this class unchanged.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 达人秀帖子：itemType 1 无视频，2 有视频
 */
public class TestDemoBen implements MultiItemEntity {
    private int tid;
    private int userId;
    private String username;
    private String userimg;
    private String content;
    private String createtime;
    private String vedioUrl;
    private String viewCount;
    /**
     * Comment and like counts are ints and read 0 when absent. Their setters overwrite the whole
     * value, so to increment one a caller reads it, adds and writes it back.
     */
    private int commentCount;
    private int gtupCount;
    /**
     * Held as a String and compared as text; its setter replaces it together with the count when
     * the like state flips.
     */
    private String likeStatus;
    private List<FBBen.TalentImgBeansBean> talentImgBeans;
    private int itemType;

    public int getTid() {
        return tid;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getViewCount() {
        return viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getGtupCount() {
        return gtupCount;
    }

    public void setGtupCount(int gtupCount) {
        this.gtupCount = gtupCount;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public List<FBBen.TalentImgBeansBean> getTalentImgBeans() {
        return talentImgBeans;
    }

    /**
     * Not derived from vedioUrl; it stays 0 until setItemType is called.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
