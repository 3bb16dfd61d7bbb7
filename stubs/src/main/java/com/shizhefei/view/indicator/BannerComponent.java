// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * An IndicatorViewPager that, once startAutoPlay is called, turns to the next page every
 * autoPlayTime milliseconds, going from the last page back to the first.
 */
public class BannerComponent extends IndicatorViewPager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mAutoPlayTime = 3000;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, mAutoPlayTime);
        }
    };

    /**
     * loop asks for pages that wrap round endlessly under the finger as well; this stand-in
     * only wraps when it turns the pages itself, whatever loop says.
     */
    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean loop) {
        super(indicator, viewPager);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        mAutoPlayTime = autoPlayTime;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
        mHandler.postDelayed(mNextPage, mAutoPlayTime);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
    }
}
