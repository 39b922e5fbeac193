/*
 * ViewPager whose two-argument setCurrentItem always jumps straight to the page and ignores the
 * smoothScroll argument.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GuideViewPager extends ViewPager {
    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }
}
