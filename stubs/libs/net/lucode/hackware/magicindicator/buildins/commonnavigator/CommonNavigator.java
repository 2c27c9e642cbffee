// Stand-in for MagicIndicator's CommonNavigator: a row of titles with an indicator over it, scrolling sideways
// unless adjust mode shares the width out among the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Only stored; titles are built when attached, whereas the library's navigator watches the
        // adapter and rebuilds when it changes.
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** The row of titles; there is one once the navigator is set on a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void onAttachToMagicIndicator() {
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            titleContainer.addView((View) adapter.getTitleView(context, i), adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator != null) {
            // The library hands the indicator PositionData measured from the laid-out titles, not
            // the title row.
            indicator.onTitleContainerProvide(titleContainer);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        if (position < count) title(position).onLeave(position, count, positionOffset);
        if (position + 1 < count) title(position + 1).onEnter(position + 1, count, positionOffset);
        // The row is not scrolled while dragging here; the library's navigator follows the swipe
        // by default.
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
    }

    public void onPageSelected(int position) {
        selected = position;
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageScrolled(position, 0f);
        if (scrollView != null && position < count) {
            View view = titleContainer.getChildAt(position);
            scrollView.smoothScrollTo(view.getLeft() - (scrollView.getWidth() - view.getWidth()) / 2, 0);
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }
}
