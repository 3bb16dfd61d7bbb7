// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The bar that an indicator draws under its selected tab.
 */
public interface ScrollBar {

    /**
     * Where the bar sits in the tab row.
     */
    enum Gravity {
        BOTTOM
    }

    /**
     * The bar's height for a tab of the given height; 0 hides the bar.
     */
    int getHeight(int tabHeight);

    /**
     * The bar's width for a tab of the given width; 0 hides the bar.
     */
    int getWidth(int tabWidth);

    void draw(Canvas canvas, Rect bounds);
}
