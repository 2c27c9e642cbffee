// Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title that slides with the pager,
// as wide as the title (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private LinearLayout mTitleContainer;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * Only the first colour is used, so the line keeps one colour, whereas MagicIndicator's
     * LinePagerIndicator blends between the given colours as the pager moves from one title to the
     * next.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTitleContainerProvide(LinearLayout titleContainer) {
        mTitleContainer = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleContainer == null || mPosition >= mTitleContainer.getChildCount()) return;
        float[] current = edges(mTitleContainer.getChildAt(mPosition));
        float[] next = mPosition + 1 < mTitleContainer.getChildCount() ? edges(mTitleContainer.getChildAt(mPosition + 1)) : current;
        float left = current[0] + (next[0] - current[0]) * mPositionOffset;
        float right = current[1] + (next[1] - current[1]) * mPositionOffset;
        // The line is always 3dp high and sits on the bottom edge; the library's indicator also
        // defaults to 3dp, but lets the app change that height and the offset from the bottom.
        canvas.drawRect(left, getHeight() - UIUtil.dip2px(getContext(), 3), right, getHeight(), mPaint);
    }

    private float[] edges(View title) {
        if (mMode == MODE_WRAP_CONTENT) {
            View inner = title instanceof BadgePagerTitleView ? (View) ((BadgePagerTitleView) title).getInnerPagerTitleView() : title;
            if (inner instanceof TextView) {
                TextView text = (TextView) inner;
                float half = text.getPaint().measureText(text.getText().toString()) / 2;
                float center = title.getLeft() + title.getWidth() / 2f;
                return new float[]{center - half, center + half};
            }
        }
        return new float[]{title.getLeft(), title.getRight()};
    }
}
