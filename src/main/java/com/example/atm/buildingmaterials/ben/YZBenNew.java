/*
 * Adds a read-only userName to the order fields inherited from YZBenHas.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 工人的施工订单: YZBenHas's order fields, with the owner's userName.
 */
public class YZBenNew extends YZBenHas {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
