/*
 * Holds one boolean selection flag for an address choice; it is false until setIsteue is called.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 地址选择
 */
public class AddresBen {
    private boolean isteue;

    public boolean isIsteue() {
        return isteue;
    }

    public void setIsteue(boolean isteue) {
        this.isteue = isteue;
    }
}
