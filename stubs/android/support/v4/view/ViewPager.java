package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's ViewPager, which no registry here serves: the framework's
 * internal copy, with the same OnPageChangeListener, setOnPageChangeListener and setCurrentItem.
 */
public class ViewPager extends com.android.internal.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
