/*
 * Wraps a single link string that is read-only once filled.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * H5 页面链接
 */
public class HTKLBen {
    private String link;

    public String getLink() {
        return link;
    }
}
