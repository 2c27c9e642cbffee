/*
 * Holds share content: title, text, image and link. Only img has a setter, so a caller can swap
 * the image on an existing instance before sharing.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 微信分享内容
 */
public class WxFxBen {
    private String title;
    private String content;
    private String img;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }
}
