/*
 * Adds one footer row after a subclass's items, at position getItemCountNoFoot(), using a single
 * TextView holder made once. The footer is driven by mLoading and mLoadError. Binding the footer
 * starts a load; setLoadingFinish or setLoadMoreError ends it; after an error, a tap on the footer
 * retries. setLoadingEnable(false) hides the footer and stops new loads. Subclasses supply the
 * count, view types, holders and binding of the other rows.
 */
package com.zenlanor.qselect.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list adapter with a footer after its items. When the footer comes into view, paging is
 * enabled and at least MIN_LOADING items are shown, the listener is asked for the next page.
 */
public abstract class LoadingMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view type of the footer; a subclass's getItemType must return other values.
     */
    private static final int TYPE_FOOT = -1;

    public interface LoadingListener {
        void onLoadingBegin();

        void onLoadingErrorClick();
    }

    /**
     * With the default of 1, an empty list never asks for a page; subclasses may raise the
     * threshold.
     */
    protected int MIN_LOADING = 1;
    protected RecyclerView.ViewHolder mFootViewHolder;

    private TextView mFootView;
    private LoadingListener mLoadingListener;
    private boolean mLoadingEnable = true;
    private boolean mLoading;
    private boolean mLoadError;

    public LoadingMoreAdapter(RecyclerView parent) {
        mFootView = new TextView(parent.getContext());
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, padding, 0, padding);
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only after an error: it clears the error, marks a load as running, shows
                // the loading text and asks the listener to retry.
                if (mLoadError && mLoadingListener != null) {
                    mLoadError = false;
                    mLoading = true;
                    showFoot();
                    mLoadingListener.onLoadingErrorClick();
                }
            }
        });
        // One holder for the one footer view; RecyclerView gets this same holder whenever it asks
        // for the footer type.
        mFootViewHolder = new RecyclerView.ViewHolder(mFootView) {
        };
        showFoot();
    }

    public abstract int getItemCountNoFoot();

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderUnFoot(ViewGroup parent, int viewType);

    public abstract void onBindUnFootViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Call this after a page arrives, so the next footer bind may start another load.
     */
    public void setLoadingFinish() {
        mLoading = false;
        showFoot();
    }

    public void setLoadingEnable(boolean enable) {
        mLoadingEnable = enable;
        showFoot();
    }

    /**
     * The error stays set, so footer binds start nothing until the footer is tapped.
     */
    public void setLoadMoreError(Throwable e) {
        mLoading = false;
        mLoadError = true;
        showFoot();
    }

    private void showFoot() {
        // A disabled footer is GONE but still counts as an item.
        mFootView.setVisibility(mLoadingEnable ? View.VISIBLE : View.GONE);
        mFootView.setText(mLoadError ? "加载失败，点击重试" : "加载中...");
    }

    @Override
    public int getItemCount() {
        // Always one more than the subclass's items: 10 items give 11 rows, with the footer at
        // position 10.
        return getItemCountNoFoot() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCountNoFoot() ? TYPE_FOOT : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOT ? mFootViewHolder : onCreateViewHolderUnFoot(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer bind means the footer has scrolled into view. A load starts only if loading is
        // enabled, none is running, there is no error, a listener is set and at least MIN_LOADING
        // items exist. mLoading stops repeated binds from firing again.
        if (holder != mFootViewHolder) {
            onBindUnFootViewHolder(holder, position);
        } else if (mLoadingEnable && !mLoading && !mLoadError && mLoadingListener != null
                && getItemCountNoFoot() >= MIN_LOADING) {
            mLoading = true;
            mLoadingListener.onLoadingBegin();
        }
    }
}
