/*
 * Holds one search result row whose item type selects the layout; per the class note, 1 is a
 * product, 2 a worker and 3 a company. It joins the fields of all three kinds in one class, so a
 * given row fills only the group for its type and the rest stay null. The type is not derived from
 * the data. Callers set it through setItemType, and the default 0 matches none of the three.
 */
package com.example.atm.buildingmaterials.ben;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索结果：itemType 1 商品，2 工人，3 公司
 */
public class SearckBen implements MultiItemEntity {
    /**
     * Product group of fields; price and distance are Strings, so they need parsing before any
     * arithmetic or sorting.
     */
    private String id;
    private String name;
    private String img;
    private String price;
    private String address;
    private String distance;
    /**
     * Company group, with the same names as ZXBen's fields but all held as Strings.
     */
    private String companyId;
    private String companyName;
    private String companyUrl;
    private String companyUserId;
    private String companyTeamNumber;
    /**
     * Worker group, matching UseWorksBen's fields apart from the user id.
     */
    private String userImg;
    private String userName;
    private String userPhone;
    private String statusFlag;
    private String workerScore;
    private String workerTypeName;
    private String workerLevelName;
    private int itemType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public String getCompanyTeamNumber() {
        return companyTeamNumber;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getWorkerScore() {
        return workerScore;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public String getWorkerLevelName() {
        return workerLevelName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
