package com.zenlanor.qselect.uilib.wheelview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenlanor.qselect.uilib.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items stacked one above the other, the current one in the
 * middle between two lines and the others faded. Dragging or flinging turns the wheel; it comes
 * to rest with an item in the middle, and the changing listeners hear of each new current item
 * on the way.
 */
public class WheelView extends View {
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelViewAdapter mViewAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    private int mItemHeight = 0;
    /**
     * How far the items are moved down from their rest places, less than one item's height.
     */
    private int mScrollOffset = 0;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    /**
     * Parent handed to the adapter for the item views, which are drawn by this view itself.
     */
    private final LinearLayout mItemsParent;
    /**
     * The item views last drawn, one for each place from above the top to below the bottom.
     */
    private View[] mItemViews = new View[mVisibleItems / 2 * 2 + 3];

    private final Scroller mScroller;
    private int mLastScrollerY;
    /**
     * True while the scroller moves the items back to rest rather than flinging them.
     */
    private boolean mJustifying;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchY;
    private final int mMinimumVelocity;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new LinearLayout(context);
        mScroller = new Scroller(context);
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemViews = new View[mVisibleItems / 2 * 2 + 3];
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        setItem(Math.max(0, Math.min(mCurrentItem, viewAdapter.getItemsCount() - 1)));
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Odd counts keep the current item in the middle.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        mItemViews = new View[mVisibleItems / 2 * 2 + 3];
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves straight to index (kept within the items), stopping any scroll.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        setItem(Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void setItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private View getItemView(int slot, int index, int width) {
        View view;
        if (index < mViewAdapter.getItemsCount()) {
            view = mViewAdapter.getItem(index, mItemViews[slot], mItemsParent);
        } else {
            view = mViewAdapter.getEmptyItem(mItemViews[slot], mItemsParent);
        }
        mItemViews[slot] = view;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        mItemHeight = 0;
        if (mViewAdapter != null) {
            mItemHeight = getItemView(0, 0, width - getPaddingLeft() - getPaddingRight()).getMeasuredHeight();
        }
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null || mItemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int center = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mViewAdapter.getItemsCount()) {
                continue;
            }
            View view = getItemView(i + half, index, width);
            canvas.saveLayerAlpha(null, i == 0 ? 255 : 128, Canvas.ALL_SAVE_FLAG);
            canvas.translate(getPaddingLeft(), center - mItemHeight / 2 + i * mItemHeight + mScrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        int top = center - mItemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    /**
     * Moves the items down by delta pixels (up when negative), changing the current item for
     * each whole item passed; the first and the last item go no further than the middle.
     */
    private void doScroll(int delta) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        mScrollOffset += delta;
        int steps = mScrollOffset / mItemHeight;
        int index = Math.max(0, Math.min(mCurrentItem - steps, count - 1));
        mScrollOffset -= (mCurrentItem - index) * mItemHeight;
        if ((index == 0 && mScrollOffset > 0) || (index == count - 1 && mScrollOffset < 0)) {
            mScrollOffset = 0;
        }
        setItem(index);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - mLastTouchY));
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    mJustifying = false;
                    mLastScrollerY = 0;
                    mScroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Turns the wheel by less than half an item so that an item rests in the middle.
     */
    private void justify() {
        int offset = mScrollOffset;
        if (Math.abs(offset) > mItemHeight / 2) {
            offset += offset > 0 ? -mItemHeight : mItemHeight;
        }
        mJustifying = true;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, -offset);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished() && !mJustifying) {
                justify();
            }
            invalidate();
        }
    }
}
