/*
 * Extends RecyclerViewPager with three additions: scroll progress reporting, an optional scale
 * effect, and touch routing. It keeps a signed horizontal offset inside the current page, anchored
 * to a page position, and reports that offset as a fraction of page width toward the neighbouring
 * page. When the scale effect is on, children away from the centre slot shrink toward 0.9. Both
 * the scroll callbacks and layout changes apply this scale. Until enableScroll is called, touches
 * skip RecyclerView scrolling and go straight to the current page's view.
 */
package com.zenlanor.qselect.uilib.RecyclerViewPager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends RecyclerViewPager {
    Context mContext;

    // scroll offset within the current page, tracked manually
    private int mItemScrollX;
    private OnPagerScrollListener mOnPagerScrollListener;
    private OnExtraTouchEvent mOnExtraTouchEvent;

    private boolean mOpenScale = false;

    /**
     * Page width is the measured width minus horizontal padding. It stays -1 until the first
     * measure, and every progress fraction divides by it.
     */
    private int mItemWidth = -1;
    /**
     * Holds the offset at idle and restores it when settling starts, so a fling keeps counting
     * from where the drag stopped.
     */
    private int mStoreX = 0;
    /**
     * The page the offset is measured from. -1 means the next scroll callback takes the current
     * position.
     */
    private int mStillPos = -1;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        mItemWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void init(Context context) {
        mContext = context;
        this.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mStoreX = mItemScrollX;
                    mItemScrollX = 0;
                    // An offset of zero or exactly one page width means the scroll ended on a page
                    // boundary, so the anchor is released.
                    if (Math.abs(mStoreX) == mItemWidth || mStoreX == 0) {
                        mStillPos = -1;
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mItemScrollX = mStoreX;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is tracked only while a listener is set, so progress starts from zero
                // when one is attached.
                if (mOnPagerScrollListener != null) {
                    if (mStillPos == -1) {
                        mStillPos = getCurrentPosition();
                    }

                    // Re-anchors after a full page is passed. For example, with width 1000 and
                    // offset 1040, the anchor moves to the current position and the offset drops
                    // to 40.
                    if (mItemScrollX > mItemWidth) {
                        mStillPos = getCurrentPosition();
                        mItemScrollX = mItemScrollX - mItemWidth;
                    }

                    if (mItemScrollX < -mItemWidth) {
                        mStillPos = getCurrentPosition();
                        mItemScrollX = mItemScrollX + mItemWidth;
                    }

                    mItemScrollX += dx;
                    mStoreX = mItemScrollX;

                    // Signed progress. For example, width 1000 and offset -250 give -0.25,
                    // reported toward mStillPos - 1.
                    float precent = mItemScrollX * 1.0f / mItemWidth;
                    // A negative or zero offset reports toward the previous page, except when the
                    // anchor is the first page. At exactly zero, both neighbours get a call.
                    if (!(mItemScrollX > 0 || mStillPos - 1 < 0)) {
                        mOnPagerScrollListener.onPagerScroll(mStillPos, precent, mStillPos - 1);
                    }

                    // A positive or zero offset reports toward the next page. This needs an
                    // adapter, and is skipped when the anchor is the last item.
                    if (!(mItemScrollX < 0 || mStillPos + 1 >= getAdapter().getItemCount())) {
                        mOnPagerScrollListener.onPagerScroll(mStillPos, precent, mStillPos + 1);
                    }

                }

                if (mOpenScale && getChildCount() > 0) {
                    int count = getChildCount();
                    //观察到第一个相切的view，
                    View firstView = getChildAt(0);
                    int firstWidth = firstView.getWidth();
                    // This is the left edge that a child as wide as the first child has when
                    // centred.
                    int firstX = (getWidth() - firstWidth) / 2;
                    for (int i = 0; i < count; i++) {
                        View view = recyclerView.getChildAt(i);
                        float percent = 0;

                        //左边
                        if (view.getLeft() <= firstX) {
                            if (view.getLeft() >= firstX - view.getWidth()) {
                                percent = (firstX - view.getLeft()) * 1.0f / view.getWidth();
                            } else {
                                percent = 1;
                            }

                            view.setScaleY(1 - 0.1f * percent);
                            view.setScaleX(1 - 0.1f * percent);
                        } else {
                            //右边
                            if (view.getLeft() <= recyclerView.getWidth() - firstX) {
                                percent = (recyclerView.getWidth() - firstX - view.getLeft()) * 1.0f / view.getWidth();
                            }

                            view.setScaleY(0.9f + 0.1f * percent);
                            view.setScaleX(0.9f + 0.1f * percent);
                        }
                    }
                }
            }
        });

        this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // After a layout, no scroll callback has run yet, so the neighbours are set to 0.9
                // here.
                if (!mOpenScale) return;
                View leftView;
                View rightView;
                int count = getChildCount();
                // With fewer than three children, the first page has only a right neighbour and
                // any other page is treated as having a left one.
                if(count < 3 ){
                    if(getChildAt(1) != null){
                        if(getCurrentPosition() == 0 ){
                            rightView = getChildAt(1);
                            rightView.setScaleY(0.9f);
                            rightView.setScaleX(0.9f);
                        }else {
                            leftView = getChildAt(0);
                            leftView.setScaleY(0.9f);
                            leftView.setScaleX(0.9f);
                        }
                    }
                }else {
                    // With three or more children, the first and third are scaled as the middle
                    // one's neighbours.
                    if (getChildAt(0) != null) {
                        leftView = getChildAt(0);
                        leftView.setScaleY(0.9f);
                        leftView.setScaleX(0.9f);
                    }

                    if (getChildAt(2) != null) {
                        rightView = getChildAt(2);
                        rightView.setScaleY(0.9f);
                        rightView.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * Read on each scroll callback and layout change. Existing children keep their scale until the
     * next of those.
     */
    public void openScaleEffect(Boolean status) {
        mOpenScale = status;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPagerScrollListener(OnPagerScrollListener l) {
        mOnPagerScrollListener = l;
    }

    public interface OnPagerScrollListener {
        /**
         * scrollPos is the anchor page, precent is the signed fraction of page width, and telPos
         * is the neighbour being approached.
         */
        public void onPagerScroll(int scrollPos, float precent, int telPos);
    }

    /**
     * False by default, so touches are routed only to the current page until enableScroll is
     * called.
     */
    boolean mEnableFlag = false;

    public void enableScroll() {
        mEnableFlag = true;
    }

    public void disableScroll() {
        mEnableFlag = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnExtraTouchEvent != null) {
            // Runs before every dispatch in either mode.
            mOnExtraTouchEvent.onExtraTouch();
        }
        boolean r;
        if (!mEnableFlag) {
            // scrolling disabled: forward touches only to the current page
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // If this lookup or the dispatch throws, r stays true, so the event still counts
                // as consumed.
                View view = layoutManager.findViewByPosition(getCurrentPosition());
                r = true;
                try {
                    // The page reads the event in its own coordinates, as a normal dispatch gives it.
                    ev.offsetLocation(getScrollX() - view.getLeft(), getScrollY() - view.getTop());
                    r = view.dispatchTouchEvent(ev);
                    // Reverses the offset so the caller gets the event back in this view's
                    // coordinates.
                    ev.offsetLocation(view.getLeft() - getScrollX(), view.getTop() - getScrollY());
                } catch (Exception e) {
                }
            } else {
                r = false;
            }
        } else {
            try {
                r = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                // Any exception from normal dispatch is reported as not handled.
                r = false;
            }
        }

        return r;
    }

    public interface OnExtraTouchEvent {
        public void onExtraTouch();
    }

    public void setOnExtraTouchEvent(OnExtraTouchEvent l) {
        mOnExtraTouchEvent = l;
    }
}
