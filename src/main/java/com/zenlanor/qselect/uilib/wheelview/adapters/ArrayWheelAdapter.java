/*
 * Turns a string array into wheel items, each a TextView that is built once and then reused
 * through cachedView. getItem fills in a text, while getEmptyItem returns the same styled view
 * left blank. Observers are held in a DataSetObservable.
 */
package com.zenlanor.qselect.uilib.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array of texts, each a centred line of text.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {
    /**
     * Opaque ARGB colour; the FF alpha byte keeps it fully visible.
     */
    private static final int TEXT_COLOR = 0xFF181B1D;

    private final Context mContext;
    private final String[] mItems;
    private final DataSetObservable mObservable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    public String getItemText(int index) {
        // index must lie between 0 and length - 1, otherwise the array access throws.
        return mItems[index];
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Taking the view from getEmptyItem keeps all styling in one place, and only the text is
        // set here.
        TextView view = (TextView) getEmptyItem(cachedView, parent);
        view.setText(mItems[index]);
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // The cast requires any cached view to be a TextView, such as one made by this adapter.
        TextView view = (TextView) cachedView;
        if (view == null) {
            view = new TextView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(TEXT_COLOR);
            // 8dp in pixels, truncated: at density 2.0 this gives 16, and at 1.5 it gives 12.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            view.setMaxLines(1);
        }
        // Clears text left from the view's last use, so an empty slot shows nothing.
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
