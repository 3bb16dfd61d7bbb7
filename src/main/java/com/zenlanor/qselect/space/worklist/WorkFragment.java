/*
 * Screen listing the logged-in user's products. It asks WorkPresenter to fetch them, receives the
 * outcome through the IWorkView callbacks, and switches the root view between loading, success and
 * failure states. Pull-to-refresh stays disabled until a load succeeds, and it only starts when
 * the enclosing StickyNavLayout is scrolled to the top. While its view exists the fragment listens
 * on EventBus, prepending newly created questions and rebinding rows when user info changes. After
 * each successful load it posts a UserSocialEvent carrying the product count.
 */
package com.zenlanor.qselect.space.worklist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.uilib.widget.StickyNavLayout;
import com.zenlanor.qselect.utils.ThrowableUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WorkFragment extends BaseMvpFragment<IWorkView, WorkPresenter> implements IWorkView {
	@Bind(R.id.ptr_container)
	PtrClassicFrameLayout ptr_container;
	@Bind(R.id.rv_work)
	RecyclerView rv_work;
	@Bind(R.id.v_root)
	FrameLayout v_root;
	WorkAdapter mAdapter;

	@Override
	public WorkPresenter createPresenter() {
		return new WorkPresenter();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_work;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initData(false);
	}

	private void initViews() {
		// Refresh is turned on only by onGetMyProducts, so pulling is impossible before a load has
		// succeeded.
		ptr_container.setEnabled(false);
		rv_work.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new WorkAdapter(rv_work, this);
		rv_work.setAdapter(mAdapter);
		ptr_container.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				initData(true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The StickyNavLayout must sit exactly three parents above the refresh container;
				// any other nesting makes this cast fail.
				StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
				boolean parentFlag = parent.getScrollY() == 0;
				// Refresh starts only when the default content check passes and the outer layout's
				// scrollY is 0.
				return super.checkCanDoRefresh(frame, content, header) && parentFlag;
			}
		});
	}

	/**
	 * Guards onPageSelected so the outside trigger loads at most once per fragment instance.
	 */
	boolean mFirst = true;

	public void onPageSelected() {// 第一次加载的时候由外界触发
		if (mFirst) {
			mFirst = false;
			initData(false);
		}
	}

	private void initData(boolean isRefresh) {
		getPresenter().getMyProducts(isRefresh);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	protected void afterStatusViewCreated(ViewGroup statusView) {
		// Sizes the status view to fill the space below the sticky top and nav: the height of the
		// StickyNavLayout's parent minus getTopAndNavHeight(). For example, a 1920 px container
		// with 600 px of top and nav gives a 1320 px status view.
		final StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
		int parentHeight = parent.getHeight();
		LogUtils.d("workfragment getParent height:" + parentHeight);
		// A zero height means the parent has not been laid out yet, so the sizing waits for a
		// global layout pass.
		if (parentHeight == 0) {
			parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int winodwH = ((View) parent.getParent()).getHeight();
					int topAndNavHeight = parent.getTopAndNavHeight();
					ViewGroup.LayoutParams lp = statusView.getLayoutParams();
					if (lp.height != winodwH - topAndNavHeight) { // unchanged, it would ask for another pass
						lp.height = winodwH - topAndNavHeight;
						statusView.setLayoutParams(lp);
					}
					// Once the parent is laid out the height holds, so the listener has done its job.
					if (parent.getHeight() != 0) {
						parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		} else {
			int winodwH = ((View) parent.getParent()).getHeight();
			int topAndNavHeight = parent.getTopAndNavHeight();
			ViewGroup.LayoutParams lp = statusView.getLayoutParams();
			lp.height = winodwH - topAndNavHeight;
			statusView.setLayoutParams(lp);
		}
	}

	public void onEvent(QuestionEvent event) {
		LogUtils.d("qselect fragment get event  : " + this.hashCode() + " " + this.toString());
		// Only events with flag set add a row; it goes first, and the status switches to success
		// because the list now holds at least one item.
		if (event.flag) {
			mAdapter.notifyItemInserted(event.que);
			changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
		}
	}

	public void onEvent(UserInfoChangeEvent event) {
		if (mAdapter != null) {// 作品列表可能尚未初始化
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNetStatusChanged(boolean isAvailable) {
		if (isAvailable) {
			// Reloads after connectivity returns only when nothing is shown yet, leaving a
			// populated list untouched.
			if (mAdapter == null || mAdapter.getItemCount() == 0) {
				initData(false);
			}
		}
	}

	@Override
	protected void onErrorToReload() {
		initData(false);
	}

	@Override
	public void onGetMyProductsBegin(boolean isRefresh) {
		// A pull-to-refresh keeps the list visible with the refresh header as feedback; only a
		// normal load swaps in the loading state.
		if (!isRefresh) {
			changeViewStatus(v_root, VIEW_STATUS_LOADING);
		}
	}

	@Override
	public void onGetMyProducts(ArrayModel<Moment> data, boolean isRefresh) {
		if (isRefresh) {
			ptr_container.refreshComplete();
		}
		changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
		// Enabling pull-to-refresh here is what makes refresh available only after one load has
		// succeeded.
		ptr_container.setEnabled(true);
		// The adapter keeps data.list itself, so later inserts at index 0 go into that same list.
		mAdapter.setData(data.list);

		// Reports the loaded product count to other listeners; the follow, follower and history
		// counts are sent as zero.
		UserSocialEvent event = new UserSocialEvent();
		event.user = DataCenter.getDataCenter().getLoginUser();
		event.isModelAdd = false;// 非model增加接口
		event.ugcCount = data.list.size();
		event.followsNum = 0;
		event.followersNum = 0;
		event.historyNum = 0;
		EventBus.getDefault().post(event);
	}

	@Override
	public void onGetMyProductsFailed(Throwable e, boolean isRefresh) {
		// A failed first load swaps the content for a failure state picked by error kind: network
		// error, no data, or generic.
		if (!isRefresh) {
			if (ThrowableUtils.isNetWorkError(e)) {
				changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
			} else if (ThrowableUtils.isNoDataError(e)) {
				changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_works, "去社区创建属于你自己的趣选吧！");
			} else {
				changeViewStatus(v_root, VIEW_STATUS_FAILED);
			}
		} else {
			// A failed refresh leaves the current list in place, ends the header animation and
			// shows the converted error as a toast.
			ptr_container.refreshComplete();
			Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
		}
	}
}
