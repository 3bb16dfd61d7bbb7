// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs in one row that share its width equally. The selected tab is setSelected(true), gets the
 * transition listener's selected look and has the scroll bar drawn under it.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    /**
     * False in ScrollIndicatorView's row, where each tab keeps its own width.
     */
    boolean mSplitWidth = true;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private ScrollBar mScrollBar;
    private OnTransitionTextListener mOnTransitionListener;
    private int mCurrentItem;
    private final Rect mBarBounds = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateTabs();
        }
    };

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View tab) {
            int position = indexOfChild(tab);
            setCurrentItem(position);
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(position);
            }
        }
    };

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mOnTransitionListener = listener;
        showSelection();
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentItem = item;
        showSelection();
    }

    /**
     * Asks the adapter for every tab again, handing back the old tab views to reuse.
     */
    private void updateTabs() {
        List<View> oldTabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            oldTabs.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tab = mAdapter.getView(i, i < oldTabs.size() ? oldTabs.get(i) : null, this);
            LayoutParams lp = tab.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) tab.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (mSplitWidth) {
                lp.width = 0;
                lp.weight = 1;
            }
            tab.setOnClickListener(mTabClickListener);
            addView(tab, lp);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == mCurrentItem;
            tab.setSelected(selected);
            if (mOnTransitionListener != null) {
                mOnTransitionListener.onTransition(tab, selected);
            }
        }
        invalidate();
    }

    /**
     * Draws the scroll bar centred at the bottom of the selected tab, at the size the bar asks
     * for; a width or height of 0 draws nothing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollBar == null || mCurrentItem >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentItem);
        int width = mScrollBar.getWidth(tab.getWidth());
        int height = mScrollBar.getHeight(tab.getHeight());
        if (width <= 0 || height <= 0) {
            return;
        }
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        mBarBounds.set(left, getHeight() - height, left + width, getHeight());
        mScrollBar.draw(canvas, mBarBounds);
    }
}
