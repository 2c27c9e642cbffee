/*
 * Holds one of the user's own posts: id, text, creation time, video URL, view count and attached
 * images. The nested TalentImgBeansBean wraps a single image URL. TestDemoBen reuses this nested
 * type for its own image list, so changing it affects both classes. The image list has no
 * initializer and is null unless filled.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 我的帖子
 */
public class FBBen {
    private String tid;
    private String content;
    private String createtime;
    private String vedioUrl;
    private String viewCount;
    private List<TalentImgBeansBean> talentImgBeans;

    public String getTid() {
        return tid;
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

    public List<TalentImgBeansBean> getTalentImgBeans() {
        return talentImgBeans;
    }

    public static class TalentImgBeansBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
