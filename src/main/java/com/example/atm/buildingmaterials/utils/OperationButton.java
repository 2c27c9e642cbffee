package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物车数量加减控件："-" 数量 "+"，数量在 1 与库存、限购的较小值之间；
 * 每次改变数量回调 onWarningForCurrent，超出上限时回调库存或限购提醒
 */
public class OperationButton extends LinearLayout {
    private int buyMax = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private int currentNumber = 1;
    private OnWarnListener onWarnListener;
    private final TextView countText;

    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForCurrent(int current);

        void onWarningForBuyMax(int buyMax);
    }

    public OperationButton(Context context) {
        this(context, null);
    }

    public OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button("-").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentNumber > 1) {
                    change(currentNumber - 1);
                }
            }
        });
        countText = button("1");
        button("+").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentNumber < Math.min(inventory, buyMax)) {
                    change(currentNumber + 1);
                } else if (onWarnListener != null) {
                    if (inventory < buyMax) {
                        onWarnListener.onWarningForInventory(inventory);
                    } else {
                        onWarnListener.onWarningForBuyMax(buyMax);
                    }
                }
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        view.setBackgroundColor(0xFFEEEEEE);
        view.setTextColor(Color.DKGRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMargins(1, 0, 1, 0);
        addView(view, params);
        return view;
    }

    private void change(int number) {
        setCurrentNumber(number);
        if (onWarnListener != null) {
            onWarnListener.onWarningForCurrent(number);
        }
    }

    public OperationButton setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        countText.setText(String.valueOf(currentNumber));
        return this;
    }

    public OperationButton setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public OperationButton setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public OperationButton setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
        return this;
    }
}
