// Stand-in for youth Banner 1.4 (com.youth.banner), which no registry serves: page animations.
package com.youth.banner;

import android.support.v4.view.ViewPager;

/**
 * Default is null here, unlike the library's DefaultTransformer class.
 */
public class Transformer {
    /** The ViewPager's own slide, with no PageTransformer. */
    public static final Class<? extends ViewPager.PageTransformer> Default = null;
}
