// Stand-in for youth Banner 1.4 (com.youth.banner), which no registry serves: indicator styles and gravity.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    /**
     * The library's LEFT and RIGHT are absent.
     */
    public static final int CENTER = 6;
}
