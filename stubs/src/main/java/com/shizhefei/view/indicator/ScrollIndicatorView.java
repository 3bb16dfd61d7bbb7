// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A row of tabs, each as wide as its own view, that scrolls sideways to bring the selected tab
 * to the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FixedIndicatorView mTabRow;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabRow = new FixedIndicatorView(context, null);
        mTabRow.mSplitWidth = false;
        addView(mTabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mTabRow.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mTabRow.setOnItemSelectListener(listener);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mTabRow.setScrollBar(scrollBar);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTabRow.setOnTransitionListener(listener);
    }

    @Override
    public void setCurrentItem(int item) {
        mTabRow.setCurrentItem(item);
        View tab = mTabRow.getChildAt(item);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }
}
