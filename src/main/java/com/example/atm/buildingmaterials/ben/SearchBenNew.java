/*
 * Holds one hot-search entry as a type string and a search value, both read-only.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 热门搜索
 */
public class SearchBenNew {
    private String searchType;
    private String searchValue;

    public String getSearchType() {
        return searchType;
    }

    public String getSearchValue() {
        return searchValue;
    }
}
