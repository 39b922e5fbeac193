/*
 * Lays out a guidance panel as a RelativeLayout and then shifts the guidance title and description
 * vertically, so that the title's baseline sits on a keyline taken from the theme. The keyline
 * percentage is read once at construction from the leanback guided-step theme, with a default of
 * 40. onLayout turns that percentage into pixels from the measured height, after the normal layout
 * pass has run.
 */
package com.fenrerex.tvhome.atv.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;

public class GuidanceRelativeLayout extends RelativeLayout {

    /**
     * Percent of this layout's measured height, from 0 to 100, where the title baseline should
     * land.
     */
    private float mTitleKeylinePercent;

    public GuidanceRelativeLayout(Context context) {
        this(context, null);
    }

    private static float getKeyLinePercent(Context context) {
        TypedArray leanBackGuidedContentTheme = context.getTheme().obtainStyledAttributes(
                R.styleable.LeanbackGuidedStepTheme);
        // Example: with the default of 40 and a measured height of 500, the target baseline is 200
        // pixels from the top.
        float keyLinePercent = leanBackGuidedContentTheme.getFloat(R.styleable.LeanbackGuidedStepTheme_guidedStepKeyline, 40);
        leanBackGuidedContentTheme.recycle();
        return keyLinePercent;
    }

    public GuidanceRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidanceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleKeylinePercent = getKeyLinePercent(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        TextView guidanceTitle = (TextView) getRootView().findViewById(R.id.guidance_title);
        TextView guidanceDescription = (TextView) getRootView().findViewById(R.id.guidance_description);
        int height = getMeasuredHeight();
        int targetTitleTop = (int) (height * mTitleKeylinePercent / 100);
        int diff;

        // The title is moved only when it is a direct child; findViewById searches the whole root
        // view, so a view with the same ID elsewhere is left alone.
        if (guidanceTitle != null && guidanceTitle.getParent() == this) {
            int titleTopMargin = ((RelativeLayout.LayoutParams)guidanceTitle.getLayoutParams()).topMargin;
            TextView tv = guidanceTitle;
            Layout tl = tv.getLayout();
            int lineCount = tv.getLineCount();
            // When the title has more than one line, the second line's baseline is used, so the
            // title is anchored by its second line rather than its first.
            int baseline = (lineCount > 1)? tl.getLineBaseline(1) : tl.getLineBaseline(0);

            int actTitleBaseline = titleTopMargin + baseline;
            // Example: a target of 200, a top margin of 40 and a baseline of 30 give a diff of
            // 130, so the title moves down 130 pixels.
            diff = targetTitleTop - actTitleBaseline;
            tv.offsetTopAndBottom(diff);

            // The description receives the same offset, which keeps its distance from the title
            // unchanged; it is never moved when the title is not a child.
            if (guidanceDescription != null && guidanceDescription.getParent() == this) {
                tv = guidanceDescription;
                tv.offsetTopAndBottom(diff);
            }
        }
    }
}
