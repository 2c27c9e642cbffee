// Stand-in for JiaoZi video player's Jzvd (cn.jzvd): the player core. It plays through android.media.MediaPlayer,
// one player at a time (CURRENT_JZVD), and goes full screen by moving itself over the activity's window.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Jzvd extends FrameLayout {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_AUTO_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    public static Jzvd CURRENT_JZVD;
    public int screen = SCREEN_NORMAL;
    public int state = STATE_NORMAL;
    public JZDataSource jzDataSource;
    public MediaPlayer mediaPlayer;
    protected SurfaceView surfaceView;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws into a SurfaceView and drives MediaPlayer directly, whereas JiaoZi plays through a
        // swappable media interface and a TextureView.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title) {
        if (this == CURRENT_JZVD) resetAllVideos();
        jzDataSource = new JZDataSource(url, title);
        setState(STATE_NORMAL);
    }

    public void startVideo() {
        if (jzDataSource == null) return;
        if (CURRENT_JZVD != this) resetAllVideos();
        CURRENT_JZVD = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_AUTO_COMPLETE));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(jzDataSource.url));
            if (surfaceView.getHolder().getSurface().isValid()) mediaPlayer.setDisplay(surfaceView.getHolder());
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    /** The play button's job: start, pause or resume as the state asks. */
    public void clickStart() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state != STATE_PREPARING) {
            startVideo();
        }
    }

    public void reset() {
        if (screen == SCREEN_FULLSCREEN) gotoNormalScreen();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        setState(STATE_NORMAL);
    }

    /**
     * Only moves the view over the decor view; JiaoZi's version also changes the screen
     * orientation and hides the system bars.
     */
    public void gotoFullscreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null || getParent() == null) return;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setScreen(SCREEN_FULLSCREEN);
    }

    public void gotoNormalScreen() {
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        setScreen(SCREEN_NORMAL);
    }

    protected void setScreen(int screen) {
        this.screen = screen;
    }

    /**
     * Only stores the state, whereas JiaoZi's setState also calls the matching hook, such as
     * onStatePlaying.
     */
    protected void setState(int state) {
        this.state = state;
    }

    /** Leaves full screen if a player is in it; true when the back press was used so. */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            CURRENT_JZVD.gotoNormalScreen();
            return true;
        }
        return false;
    }

    /** Stops and releases the playing player and returns it to its first state. */
    public static void resetAllVideos() {
        if (CURRENT_JZVD != null) CURRENT_JZVD.reset();
        CURRENT_JZVD = null;
    }

    static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
