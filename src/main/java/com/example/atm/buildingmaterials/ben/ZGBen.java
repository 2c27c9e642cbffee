/*
 * Holds a bargain record's product, which carries its main image URL, and a list of strings. Both
 * productBargain and list are null unless filled, so callers check them before use.
 */
package com.example.atm.buildingmaterials.ben;

import java.util.List;

/**
 * 砍价成功滚动
 */
public class ZGBen {
    private ProductBargainBean productBargain;
    private List<String> list;

    public ProductBargainBean getProductBargain() {
        return productBargain;
    }

    public List<String> getList() {
        return list;
    }

    public static class ProductBargainBean {
        private String mainUrl;

        public String getMainUrl() {
            return mainUrl;
        }
    }
}
