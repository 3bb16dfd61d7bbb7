package com.zenlanor.qselect.uilib.RecyclerViewPager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: a fling or drag settles on the neighbouring item, one item at a time.
 * Listeners hear of the page when scrolling comes to rest on another item.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    /**
     * The page last come to rest on.
     */
    private int mPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    /**
     * While scrolling, the item nearest the middle; at rest, the page it rests on.
     */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (getScrollState() != SCROLL_STATE_IDLE && layoutManager != null) {
            View view = mSnapHelper.findSnapView(layoutManager);
            if (view != null) {
                return layoutManager.getPosition(view);
            }
        }
        return mPosition;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    /**
     * A new adapter shows from its first item.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        mPosition = 0;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changePage(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state == SCROLL_STATE_IDLE && layoutManager != null) {
            View view = mSnapHelper.findSnapView(layoutManager);
            if (view != null) {
                changePage(layoutManager.getPosition(view));
            }
        }
    }

    private void changePage(int position) {
        int old = mPosition;
        mPosition = position;
        if (old != position) {
            for (OnPageChangedListener listener : mOnPageChangedListeners) {
                listener.OnPageChanged(old, position);
            }
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
