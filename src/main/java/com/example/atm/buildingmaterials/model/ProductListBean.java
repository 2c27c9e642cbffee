/*
 * Holds one grid item's name, image and id; all three are set only by the constructor and there
 * are no setters, so an instance keeps its values.
 */
package com.example.atm.buildingmaterials.model;

/**
 * 分类图标网格项
 */
public class ProductListBean {
    private String name;
    private String img;
    private String id;

    public ProductListBean(String name, String img, String id) {
        this.name = name;
        this.img = img;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getId() {
        return id;
    }
}
