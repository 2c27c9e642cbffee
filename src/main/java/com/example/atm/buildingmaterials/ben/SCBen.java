package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 收藏的帖子
 */
public class SCBen {
    private String username;
    private String userimg;
    private String content;
    private String createtime;
    private String vedioUrl;
    private List<FBBen.TalentImgBeansBean> talentImgBeans;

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

    public List<FBBen.TalentImgBeansBean> getTalentImgBeans() {
        return talentImgBeans;
    }
}
