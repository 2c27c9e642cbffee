// Stand-in for JiaoZi video player's JzvdStd (cn.jzvd): the standard player face, built in code: a thumbnail,
// a title, a play/pause button and a full-screen button over Jzvd's video surface.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public TextView titleTextView;
    /**
     * The start and full-screen buttons are text labels here, while JiaoZi's are ImageViews that
     * show icons.
     */
    public TextView startButton;
    public TextView fullscreenButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = label(context, Gravity.TOP | Gravity.START);
        startButton = label(context, Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setColor(0x99000000);
        round.setCornerRadius(100);
        startButton.setBackground(round);
        startButton.setOnClickListener(v -> clickStart());
        fullscreenButton = label(context, Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setOnClickListener(v -> {
            if (screen == SCREEN_FULLSCREEN) {
                gotoNormalScreen();
            } else {
                gotoFullscreen();
            }
        });
        setScreen(SCREEN_NORMAL);
        setState(STATE_NORMAL);
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        titleTextView.setText(title);
    }

    @Override
    protected void setScreen(int screen) {
        super.setScreen(screen);
        if (fullscreenButton != null) fullscreenButton.setText(screen == SCREEN_FULLSCREEN ? "退出全屏" : "全屏");
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        if (startButton == null) return;
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? View.GONE : View.VISIBLE);
        String[] texts = {"播放", "加载中", "暂停", "播放", "重播", "播放失败，点击重试"};
        startButton.setText(texts[state]);
    }
}
