/*
 * Carries one bargain id string, which is null until setBargainId assigns it.
 */
package com.example.atm.buildingmaterials.ben;

public class BArBen {
    private String bargainId;

    public String getBargainId() {
        return bargainId;
    }

    public void setBargainId(String bargainId) {
        this.bargainId = bargainId;
    }
}
