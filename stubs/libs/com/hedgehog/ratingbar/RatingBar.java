// Stand-in for hedgehog's RatingBar (com.hedgehog.ratingbar): a row of five stars drawn as text; setStar shows a
// score; where a listener is set, a tap on a star sets that many and reports it through OnRatingChangeListener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always five text stars, and the view's attributes are never read, while the library
        // takes its star count, images and size from them.
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(18);
            star.setOnClickListener(v -> {
                if (onRatingChangeListener == null) return;
                setStar(count);
                onRatingChangeListener.onRatingChange(count);
            });
            addView(star);
        }
        setStar(0);
    }

    /** Lights the stars up to the score, rounded to the nearest whole star. */
    public void setStar(float starCount) {
        int lit = Math.round(starCount);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < lit ? 0xFFFFB400 : 0xFFD8D8D8);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
