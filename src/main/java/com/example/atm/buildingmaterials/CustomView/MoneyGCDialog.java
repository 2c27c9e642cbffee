/*
 * Keeps MoneyDialog's input check and callback unchanged and replaces only the title.
 */
package com.example.atm.buildingmaterials.CustomView;

/**
 * MoneyDialog asking for a construction order's price (MoneyGCDialog.OnGetMoney is MoneyDialog's).
 */
public class MoneyGCDialog extends MoneyDialog {

    @Override
    protected String title() {
        return "订单金额";
    }
}
