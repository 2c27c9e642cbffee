/*
 * Pairs a string account identifier with a title; both start null, and each accessor reads or
 * replaces one field directly.
 */
package com.example.atm.buildingmaterials.ben;

public class IMBen {

    private String imAccid;
    private String title;

    public String getImAccid() {
        return imAccid;
    }

    public void setImAccid(String imAccid) {
        this.imAccid = imAccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
