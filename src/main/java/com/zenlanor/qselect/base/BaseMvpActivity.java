/*
 * Base activity for MVP screens. It fixes the screen to portrait, asks for a translucent status
 * bar and tints it on KITKAT and later, and registers with NetWorkReceiver from onCreate until
 * onDestroy. It also reports resume and pause to TrackUtils. changeViewStatus inflates one status
 * overlay into a target ViewGroup the first time it is called, then switches that overlay between
 * hidden, loading and failed; tapping the failed text triggers a reload. One loading dialog and
 * one confirm dialog are each built once and set up again on every show call. The confirm dialog
 * passes the code from the latest show call to the click hooks that subclasses override.
 */
package com.zenlanor.qselect.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.quick.mvp.MvpActivity;
import com.zenlanor.quick.mvp.MvpPresenter;
import com.zenlanor.quick.mvp.MvpView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements NetWorkReceiver.NetWorkListener {

    /**
     * Stays null below KITKAT, because initWindow only creates it on KITKAT and later, so
     * subclasses must check it for null before use.
     */
    protected SystemBarTintManager mTintManager;
    /**
     * Inflated on the first changeViewStatus call and reused after that. It stays attached to the
     * first target passed, so later calls with a different target still change this same overlay.
     */
    private ViewGroup mStatusView;
    private TextView mStatusTv;
    private View mLoadingV;
    private ImageView mLoadingAnimV;

    /**
     * 加载框
     */
    MaterialDialog mLoadingDialog;
    /**
     * 确认取消框
     */
    MaterialDialog mConfirmDialog;

    //数据跟踪
    TrackUtils mTrackUtils;

    /**
     * Status codes read by changeViewStatus. Any other value leaves the overlay hidden with its
     * animation stopped.
     */
    protected static final int VIEW_STATUS_SUCCESS = 1;
    protected static final int VIEW_STATUS_LOADING = 2;
    protected static final int VIEW_STATUS_FAILED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and window flags are set before super.onCreate, so they are already in place
        // when subclasses set their content in their own onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initWindow();
        // Paired with the unregister call in onDestroy, so connectivity callbacks keep arriving
        // while the activity is paused or stopped.
        NetWorkReceiver.registListener(this);
        super.onCreate(savedInstanceState);

        // 1.数据跟踪
        mTrackUtils = TrackUtils.getTrackUtils();
    }

    @Override
    protected void onDestroy() {
        NetWorkReceiver.unRegistListener(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTrackUtils is assigned in onCreate, so onResume and onPause rely on onCreate having run
        // first.
        mTrackUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTrackUtils.onPause(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow() {
        getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Tinting is set up only on KITKAT and later, so on older devices mTintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintColor(
                    getResources().getColor(R.color.color_primary));
            mTintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to the connectivity changes that
     * NetWorkReceiver reports.
     */
    @Override
    public void onNetStatusChanged(boolean isOnline) {

    }

    /**
     * 替换内容状态
     *
     * @param target 替换的view
     */
    protected void changeViewStatus(
            ViewGroup target, int viewStatus, @DrawableRes int icon, String tip) {
        // target must not be null, because its id is read before anything else.
        LogUtils.d("target:" + target.getId());
        if (mStatusView == null) {
            // Inflated with attachToRoot set to false, so it gets layout params from target but is
            // added by hand below, only once.
            mStatusView =
                    (ViewGroup) LayoutInflater.from(this.getApplicationContext())
                    .inflate(R.layout.view_common_status, target, false);

            mStatusTv = (TextView) mStatusView.findViewById(R.id.tv_status);
            mLoadingV = mStatusView.findViewById(R.id.spin_kit);
            mLoadingAnimV = (ImageView) mStatusView.findViewById(R.id.iv_loading);


            target.addView(mStatusView);
        }
        // Every call first hides the overlay and stops the animation. SUCCESS therefore needs no
        // extra work beyond clearing the click listener, which leaves the content visible.
        mStatusView.setVisibility(View.GONE);

        // Relies on iv_loading's drawable being an AnimationDrawable; any other drawable type
        // makes this cast throw.
        AnimationDrawable d = (AnimationDrawable) mLoadingAnimV.getDrawable();
        d.stop();

        if (viewStatus == VIEW_STATUS_SUCCESS) {
            mStatusTv.setOnClickListener(null);
        }

        if (viewStatus == VIEW_STATUS_FAILED) {
            // -1 is the value the two-argument overload passes, and it selects the default error
            // icon.
            if (icon == -1) {
                icon = R.drawable.icon_wrong;
            }
            Drawable drawable = getResources().getDrawable(icon);
            // setCompoundDrawables does not size the drawable itself, so explicit bounds at the
            // drawable's minimum size are needed for it to show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mStatusTv.setCompoundDrawables(null, drawable, null, null);
            mStatusTv.setText("哎呀，出错了");
            // A null or empty tip keeps the default error text; any other tip replaces it.
            if (!TextUtils.isEmpty(tip)) mStatusTv.setText(tip);
            mLoadingAnimV.setVisibility(View.GONE);
            mStatusView.setVisibility(View.VISIBLE);

            // Only in the failed state does tapping the text start a reload through
            // mErrorClickListener.
            mStatusTv.setOnClickListener(mErrorClickListener);
        }

        if (viewStatus == VIEW_STATUS_LOADING) {
            mLoadingAnimV.setVisibility(View.VISIBLE);
            d.start();
            mStatusView.setVisibility(View.VISIBLE);
            // Clears the reload listener so that taps during loading do not start a second reload.
            mStatusTv.setOnClickListener(null);
            mStatusTv.setText("加载中...");
            mStatusTv.setCompoundDrawables(null, null, null, null);
        }
    }

    protected void changeViewStatus(ViewGroup target, int viewStatus) {
        // Example: changeViewStatus(container, VIEW_STATUS_FAILED) shows icon_wrong with the
        // default error text.
        changeViewStatus(target, viewStatus, -1, null);
    }

    /**
     * Called when the user taps the error text. It does nothing by default; subclasses start their
     * request again here.
     */
    protected void onErrorToReload() {

    }

    View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reload hook runs before the overlay switches to loading. A state set
            // synchronously inside onErrorToReload is therefore replaced by the loading state.
            onErrorToReload();
            // v is mStatusTv. Because the overlay already exists, its parent is passed only so
            // there is a target; nothing is added again.
            changeViewStatus((ViewGroup) v.getParent(), VIEW_STATUS_LOADING);
        }
    };


    public void showLoadingDialog() {
        // The loading dialog is cancelable by default.
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }


    public void showLoadingDialog(boolean cancelable, String message) {
        // Built only once. The cancelable value used at build time is set again by setCancelable
        // on every call anyway.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(cancelable).build();
        }
        if (message != null) {
            mLoadingDialog.setContent(message);
        } else {
            mLoadingDialog.setContent(getString(R.string.loading));
        }
        mLoadingDialog.setCancelable(cancelable);
        // An already visible dialog just gets its text and cancelable flag updated instead of
        // being shown twice.
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void cancelLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();
    }

    /**
     * 需要确定取消等待对话框
     */
    public void showConfirmDialog(String message, int dialogCode) {
        // Uses the default "sure" and "cancel" labels for the buttons.
        showConfirmDialog(message, R.string.sure, R.string.cancel, dialogCode);
    }

    /**
     * The callback reads mDialogCode at click time, so it always reports the code from the most
     * recent showConfirmDialog call.
     */
    private MaterialDialog.ButtonCallback mButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            onPositiveClick(mDialogCode);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            onNegativeClick(mDialogCode);
        }
    };

    private int mDialogCode;

    protected void onPositiveClick(int code) {
    }

    protected void onNegativeClick(int code) {
    }

    public void showConfirmDialog(
            String message, @StringRes int positive, @StringRes int negative, int dialogCode) {
        // Stored before the dialog is shown, so that a click can only see this call's code.
        mDialogCode = dialogCode;

        if (mConfirmDialog == null) {
            // The builder's content is only a starting value; the message and both button labels
            // are set again below on every call.
            mConfirmDialog = new MaterialDialog.Builder(this)
            .content(R.string.loading)
            .autoDismiss(true)
            .cancelable(true)
            .title("提示")
            .negativeText(negative).callback(mButtonCallback).build();
        }
        mConfirmDialog.setContent(message);
        mConfirmDialog.setActionButton(DialogAction.POSITIVE, positive);
        mConfirmDialog.setActionButton(DialogAction.NEGATIVE, negative);
        // Example: showConfirmDialog("Delete?", 7), followed by a tap on the positive button,
        // calls onPositiveClick(7), and autoDismiss then closes the dialog.
        if (!mConfirmDialog.isShowing()) mConfirmDialog.show();
    }

    public void cancelConfirmDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) mConfirmDialog.cancel();
    }
}
