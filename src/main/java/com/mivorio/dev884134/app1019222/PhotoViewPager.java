package com.mivorio.dev884134.app1019222;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screens' pager.
 */
public class PhotoViewPager extends ViewPager {
    /** Scroll lock for swipes to the left; null when there is none. */
    public Boolean canScrollLeft;

    /**
     * The context-and-attributes constructor lets the pager be inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
