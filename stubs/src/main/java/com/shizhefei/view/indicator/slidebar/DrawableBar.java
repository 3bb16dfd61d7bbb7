// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A scroll bar that draws a drawable, by default at its own size.
 */
public class DrawableBar implements ScrollBar {
    private final Drawable mDrawable;

    /**
     * gravity is BOTTOM, the only place where the indicators draw the bar.
     */
    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    @Override
    public int getHeight(int tabHeight) {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(int tabWidth) {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        mDrawable.setBounds(bounds);
        mDrawable.draw(canvas);
    }
}
