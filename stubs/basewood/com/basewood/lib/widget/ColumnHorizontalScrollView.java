/*
 * Stand-in for com.basewood.lib.widget.ColumnHorizontalScrollView of the maker's base library,
 * which is served nowhere: the scrolling tab bar, whose edge shades show while it can scroll that
 * way.
 */
package com.basewood.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View leftShade;
    private View rightShade;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParam(Activity activity, int screenWidth, View content, View leftShade, View rightShade,
            View plusLayout, View tabLayout) {
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        updateShades();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    private void updateShades() {
        if (leftShade != null) {
            leftShade.setVisibility(canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
            rightShade.setVisibility(canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
        }
    }
}
