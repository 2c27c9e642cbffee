// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (com.scwang.smartrefresh), which no registry serves:
// a line of text that SmartRefreshLayout shows above its content while it refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Starts hidden with fixed text; the library's header changes its text with the refresh state.
 */
public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }
}
