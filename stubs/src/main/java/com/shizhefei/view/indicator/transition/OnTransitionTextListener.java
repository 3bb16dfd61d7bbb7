// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * Gives text tabs one colour, and size in sp if sizes are set, when selected and another when
 * not.
 */
public class OnTransitionTextListener {
    private float mSelectSize;
    private float mUnSelectSize;
    private int mSelectColor;
    private int mUnSelectColor;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        setColor(selectColor, unSelectColor);
    }

    public void setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
    }

    /**
     * Gives the tab the selected or the unselected look; tabs that are not text are left as
     * they are.
     */
    public void onTransition(View tab, boolean selected) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        textView.setTextColor(selected ? mSelectColor : mUnSelectColor);
        if (mSelectSize > 0) {
            textView.setTextSize(selected ? mSelectSize : mUnSelectSize);
        }
    }
}
