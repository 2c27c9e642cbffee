/*
 * Quantity stepper built on NumberButton whose OnWarnListener is also told about each quantity
 * change.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.util.AttributeSet;

import ren.qinc.numberbutton.NumberButton;

/**
 * 购物车数量加减控件：NumberButton 的 "-" 数量 "+"，数量在 1 与库存、限购的较小值之间；
 * 每次按键改变数量回调 onWarningForCurrent，超出上限时回调库存或限购提醒
 */
public class OperationButton extends NumberButton {
    private OnWarnListener onWarnListener;

    public interface OnWarnListener extends NumberButton.OnWarnListener {
        void onWarningForCurrent(int current);
    }

    public OperationButton(Context context) {
        this(context, null);
    }

    public OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void change(int number) {
        // super.change runs first, and then the listener receives the same number.
        super.change(number);
        if (onWarnListener != null) {
            onWarnListener.onWarningForCurrent(number);
        }
    }

    public OperationButton setOnWarnListener(OnWarnListener onWarnListener) {
        // One object serves both roles: it is stored here for quantity changes and handed to
        // NumberButton for its stock and limit warnings.
        this.onWarnListener = onWarnListener;
        super.setOnWarnListener(onWarnListener);
        return this;
    }
}
