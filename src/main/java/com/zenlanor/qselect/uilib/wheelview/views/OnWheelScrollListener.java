package com.zenlanor.qselect.uilib.wheelview.views;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called whenever a wheel's scroll is started
 * and onScrollingFinished() is called when scrolling is finished.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
