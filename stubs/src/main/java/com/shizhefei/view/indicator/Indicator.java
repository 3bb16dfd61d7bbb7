// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written for this app.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs that IndicatorViewPager keeps in step with a ViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /**
     * Marks the tab at item as selected.
     */
    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        /**
         * Called when the user taps the tab at position.
         */
        void onItemSelected(int position);
    }

    /**
     * Gives the tab views; notifyDataSetChanged makes the indicator ask for them again.
     */
    abstract class IndicatorAdapter {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
