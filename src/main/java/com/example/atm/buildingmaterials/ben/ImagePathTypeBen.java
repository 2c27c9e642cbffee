/*
 * One row in a media grid, holding a path, a picture type string and a settable item type.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 图片/视频条目：itemType 1 图片，2 添加按钮或视频
 */
public class ImagePathTypeBen implements MultiItemEntity {
    private String path;
    private String pictureType;
    private int itemType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /**
     * Read by the adapter to choose the row layout; per the class note, 1 is an image and 2 is the
     * add button or a video. The default 0 matches neither, so callers set it before adding the
     * row.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
