package com.zenlanor.qselect.uilib.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view
 */
public interface WheelViewAdapter {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

	/**
     * Gets a wheel item view
     * @param index the item index
     * @param cachedView the cached view from previous getItem(int, cacheView, parent)
     * @param parent the parent view that will host the item view
     * @return the wheel item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Gets a view shown if items list is empty
     * @param cachedView the cached view from previous getEmptyItem(cacheView, parent)
     * @param parent the parent view that will host the item view
     * @return the wheel empty item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);    
}
