// Stand-in for the overscroll-decor library's OverScrollDecoratorHelper (the served build is
// AndroidX-only): it turns on the view's own over-scroll effect.
package me.everything.android.ui.overscroll;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Sets up the over-scroll effect on scrolling views.
 */
public final class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private OverScrollDecoratorHelper() {
    }

    /** The platform effect follows the list's own scroll direction, so the orientation is not needed. */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Only the platform edge glow is turned on, not the library's stretch-and-bounce effect.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
