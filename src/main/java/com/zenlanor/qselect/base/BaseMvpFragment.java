/*
 * Fragment version of the activity's status overlay and network listener. It registers with
 * NetWorkReceiver from onCreate until onDestroy and keeps the context it has at onCreate. A null
 * target is ignored, afterStatusViewCreated runs once for each inflated overlay, and the overlay
 * reference is dropped in onDestroyView so a new fragment view gets its own overlay. Tapping the
 * error text switches to loading first and only then calls onErrorToReload.
 */
package com.zenlanor.qselect.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.quick.mvp.MvpFragment;
import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> implements NetWorkReceiver.NetWorkListener {

    private ViewGroup mStatusView;
    private TextView mStatusTv;
    private View mLoadingV;
    private ImageView mLoadingAnimV;

    /**
     * Taken once in onCreate and never refreshed after that.
     */
    Context mContext;

    protected static final int VIEW_STATUS_SUCCESS = 1;
    protected static final int VIEW_STATUS_LOADING = 2;
    protected static final int VIEW_STATUS_FAILED = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NetWorkReceiver.registListener(this);
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onDestroy() {
        NetWorkReceiver.unRegistListener(this);
        super.onDestroy();
    }

    /**
     * The status view belongs to the view being destroyed; a new view gets its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the reference is cleared; the next changeViewStatus inflates a new overlay and
        // looks up the text and image views again.
        mStatusView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 替换内容状态
     *
     * @param target 替换的view
     */
    protected void changeViewStatus(
            ViewGroup target, int viewStatus, @DrawableRes int icon, String tip) {
        // A null target, for example when the view is gone, returns with nothing changed.
        if (target == null) return;
        LogUtils.d("target:" + target.getId());
        if (mStatusView == null) {
            mStatusView =
                    (ViewGroup) LayoutInflater.from(getActivity())
                            .inflate(R.layout.view_common_status, target, false);

            mStatusTv = (TextView) mStatusView.findViewById(R.id.tv_status);
            mLoadingV = mStatusView.findViewById(R.id.spin_kit);
            mLoadingAnimV = (ImageView) mStatusView.findViewById(R.id.iv_loading);


            target.addView(mStatusView);
            // Runs once for each newly inflated overlay, after it has been attached, so subclasses
            // can style or reposition it.
            afterStatusViewCreated(mStatusView);
        }
        // Each call starts from a hidden overlay with the animation stopped; SUCCESS only clears
        // the click listener.
        mStatusView.setVisibility(View.GONE);

        AnimationDrawable d = (AnimationDrawable) mLoadingAnimV.getDrawable();
        d.stop();


        if (viewStatus == VIEW_STATUS_SUCCESS) {
            mStatusTv.setOnClickListener(null);
        }

        if (viewStatus == VIEW_STATUS_FAILED) {
            // -1 comes from the two-argument overload and selects icon_wrong.
            if (icon == -1) {
                icon = R.drawable.icon_wrong;
            }
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mStatusTv.setCompoundDrawables(null, drawable, null, null);
            mStatusTv.setText("哎呀，出错了");
            // A null or empty tip keeps the default error text.
            if (!TextUtils.isEmpty(tip)) mStatusTv.setText(tip);
            mLoadingAnimV.setVisibility(View.GONE);
            mStatusView.setVisibility(View.VISIBLE);

            mStatusTv.setOnClickListener(mErrorClickListener);
        }

        if (viewStatus == VIEW_STATUS_LOADING) {
            mLoadingAnimV.setVisibility(View.VISIBLE);
            d.start();
            mStatusView.setVisibility(View.VISIBLE);
            // Removes the reload listener while loading, so repeated taps do nothing.
            mStatusTv.setOnClickListener(null);
            mStatusTv.setText("加载中...");
            mStatusTv.setCompoundDrawables(null, null, null, null);
        }
    }

    protected void changeViewStatus(ViewGroup target, int viewStatus) {
        changeViewStatus(target, viewStatus, -1, null);
    }

    /**
     * Does nothing by default. It is called once for each overlay that changeViewStatus inflates.
     */
    protected void afterStatusViewCreated(ViewGroup statusView) {

    }

    protected void onErrorToReload() {

    }

    @Override
    public void onNetStatusChanged(boolean isOnline) {

    }

    View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loading is shown first and the reload hook runs after it, so a success or failure
            // state set synchronously in onErrorToReload is kept.
            changeViewStatus((ViewGroup) v.getParent(), VIEW_STATUS_LOADING);
            onErrorToReload();
        }
    };
}
