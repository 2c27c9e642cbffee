// Stand-in for NumberButton (ren.qinc.numberbutton): a "-" count "+" quantity control, from 1 up to the lower of
// the stock and the purchase limit; a press past that limit warns through OnWarnListener.
package ren.qinc.numberbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberButton extends LinearLayout {
    private int mBuyMax = Integer.MAX_VALUE;
    private int mInventory = Integer.MAX_VALUE;
    private int mCount = 1;
    private OnWarnListener mOnWarnListener;
    private final TextView mCountText;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView sub = button("-");
        sub.setOnClickListener(v -> {
            if (mCount > 1) change(mCount - 1);
        });
        // The count is a plain TextView here, so only - and + change it; the library's
        // NumberButton shows it in an editable field.
        mCountText = button("1");
        TextView add = button("+");
        add.setOnClickListener(v -> {
            if (mCount < Math.min(mInventory, mBuyMax)) {
                change(mCount + 1);
            } else if (mOnWarnListener != null) {
                if (mInventory < mBuyMax) {
                    mOnWarnListener.onWarningForInventory(mInventory);
                } else {
                    mOnWarnListener.onWarningForBuyMax(mBuyMax);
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
        view.setTextColor(0xFF333333);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMargins(1, 0, 1, 0);
        addView(view, params);
        return view;
    }

    /** A press of - or + that moves the count. */
    protected void change(int number) {
        setCurrentNumber(number);
    }

    public int getNumber() {
        return mCount;
    }

    public NumberButton setCurrentNumber(int currentNumber) {
        mCount = currentNumber;
        mCountText.setText(String.valueOf(currentNumber));
        return this;
    }

    public NumberButton setBuyMax(int buyMax) {
        mBuyMax = buyMax;
        return this;
    }

    public NumberButton setInventory(int inventory) {
        mInventory = inventory;
        return this;
    }

    public NumberButton setOnWarnListener(OnWarnListener onWarnListener) {
        mOnWarnListener = onWarnListener;
        return this;
    }

    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int buyMax);
    }
}
