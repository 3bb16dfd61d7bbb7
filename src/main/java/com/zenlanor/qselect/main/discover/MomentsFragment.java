/*
 * Lists moments inside a pull-to-refresh container nested in a StickyNavLayout: the general feed,
 * or one user's history when a User arrives in the arguments. The fragment asks MomentsPresenter
 * for pages through initData, and the presenter answers through the IMomentsView callbacks. These
 * switch the full-page status view, end a refresh, feed MomentsAdapter and turn paging on or off.
 * On a user's page it also listens on EventBus, adding a moment or refreshing when the logged-in
 * user answers a question, and it posts UserSocialEvent counters after each loaded page.
 */
package com.zenlanor.qselect.main.discover;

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
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.DateUtils;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.model.ArrayMoment;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.uilib.widget.StickyNavLayout;
import com.zenlanor.qselect.utils.ThrowableUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MomentsFragment extends BaseMvpFragment<IMomentsView, MomentsPresenter> implements IMomentsView {

    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_moments)
    RecyclerView rv_moments;
    @Bind(R.id.v_root)
    FrameLayout v_root;

    MomentsAdapter mAdapter;

    /**
     * Null means the general feed. Once set from the arguments, it is handed to the presenter and
     * decides whether EventBus and the social events are used.
     */
    User mUser;

    @Override
    public MomentsPresenter createPresenter() {
        return new MomentsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moments;
    }

    private void initViews() {

        // Refresh stays off until onGetMoments turns it on, so no pull can start before a first
        // page has loaded.
        ptr_container.setEnabled(false);
        rv_moments.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MomentsAdapter(rv_moments, getActivity(), MomentsFragment.this);
        rv_moments.setAdapter(mAdapter);

        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // If the walk up the parents or the cast fails, the exception is caught and
                // parentFlag stays true, which leaves the decision to the default check.
                boolean parentFlag = true;
                try {
                    StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
                    // Refresh is allowed only while the sticky parent is scrolled fully to its
                    // top, at scrollY 0, so a pull inside the list can't fight the header's
                    // scrolling.
                    if (parent.getScrollY() == 0) {
                        parentFlag = true;
                    } else {
                        parentFlag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.checkCanDoRefresh(frame, content, header) && parentFlag;
            }
        });

        // Both the footer load and a tap on its error call initData(false); once a page has
        // loaded, the presenter's cursor turns that into a next-page request.
        mAdapter.setLoadingListener(new LoadingMoreAdapter.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                initData(false);
            }

            @Override
            public void onLoadingErrorClick() {
                initData(false);
            }
        });

    }

    private void initData(boolean isRefresh) {
        // true resets the presenter's cursor to the first page; false continues after the last
        // row, or makes a first load with the full-page loading state if nothing has loaded yet.
        getPresenter().getMoments(isRefresh);
    }

    /**
     * Set once the view exists; onPageSelected loads only after that.
     */
    boolean mCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCreated = true;
        try {
            // A missing arguments bundle throws here and the exception is swallowed, leaving mUser
            // null, which means the general feed.
            mUser = (User)getArguments().get(Constants.HAWK_KEY_USER);
            getPresenter().setCurUser(mUser);
        } catch (Exception e) {

        }
        // Registration depends on mUser, and onDestroyView unregisters under the same condition.
        if (mUser != null) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // The first load runs here or in onPageSelected, whichever comes once the view exists.
        // mIsFirst makes it run only once; a view made again for this fragment reloads its new,
        // empty list from the first page.
        if (mCreated && mIsFirst) {
            mIsFirst = false;
            initData(false);
        } else {
            initData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUser != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(QuestionEvent event) {
        // Acts only on the logged-in user's own page, and only when event.flag is false.
        if (mUser != null && DataCenter.getDataCenter().getLoginUser().equals(mUser) && !event.flag) {
            // templateTag 0 is added locally as a state-2 moment at the top, with no server call,
            // and the status view switches to success in case it was showing the empty state. Tag
            // 4 starts the container's refresh instead, which reloads the first page.
            if (event.que.templateTag == 0) {
                Moment m = new Moment();
                m.uid = mUser.uid;
                m.headimgurl = mUser.headimgurl;
                m.nickname = mUser.nickname;
                m.createTime = DateUtils.getCurrentDate();
                m.templateTag = event.que.templateTag;
                m.groupName = event.que.groupName;
                m.gid = event.que.gid;
                m.state = 2;
                mAdapter.notifyItemInserted(m);
                changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
            } else if (event.que.templateTag == 4) {
                ptr_container.autoRefresh();
            }
        }
    }

    /**
     * Rows of the user's own moments draw the login user's avatar and name, so rebinding every row
     * shows the edited profile.
     */
    public void onEvent(UserInfoChangeEvent event) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetMomentsBegin(boolean isRefresh, boolean isMore) {
        // Only a first load, which is neither a refresh nor a next page, covers the list with the
        // loading state; the other two kinds keep their own indicators.
        if (!isRefresh && !isMore) {
            changeViewStatus(v_root, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetMoments(ArrayMoment moments, boolean isRefresh, boolean isMore, boolean hasMore) {
        ptr_container.setEnabled(true);
        if (!isRefresh || !isMore) {
            changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
        }
        if (isRefresh) {
            // Only a refresh has a pull header open to close.
            ptr_container.refreshComplete();
        }
        // A next page is appended and anything else replaces the list; setLoadingEnable(hasMore)
        // then decides whether the footer may ask for more.
        if (isMore) {
            mAdapter.setLoadingFinish();
            mAdapter.addData(moments.list);
        } else {
            mAdapter.setData(moments.list);
        }
        mAdapter.setLoadingEnable(hasMore);
        // The first event carries the profile counters, and after a refresh historyNum as the
        // rows now loaded. Otherwise the second adds the number of moments in this batch.
        if (mUser != null) {
            UserSocialEvent event = new UserSocialEvent();
            event.isModelAdd = false;
            event.user = mUser;
            event.historyNum = isRefresh ? moments.list.size() : 0;
            event.followersNum = moments.followersNum;
            event.ugcCount = moments.ugcCount;
            event.followsNum = moments.followsNum;
            EventBus.getDefault().post(event);
        }
        if (mUser != null && !isRefresh) {
            UserSocialEvent event = new UserSocialEvent();
            event.isModelAdd = true;
            event.user = mUser;
            event.historyNum = moments.list.size();
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onGetMomentsFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // Full-page failure states apply only to a first load, and the no-data message depends on
        // whether this is the feed, the user's own page or someone else's.
        if (!isRefresh && !isMore) {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            } else if (ThrowableUtils.isNoDataError(e)) {
                if (mUser == null) {
                    changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_history, "没有一个好友参与吗？");
                } else if (mUser.uid.equals(DataCenter.getDataCenter().getUserID())) {
                    changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_history, "你还没有参与过任何题目哦");
                } else {
                    changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_history, "TA还没有参与过任何题目哦");
                }
            } else {
                changeViewStatus(v_root, VIEW_STATUS_FAILED);
            }
        }
        if (isRefresh) {
            ptr_container.refreshComplete();
            // A failed refresh keeps the rows already shown and reports the error only in a short
            // toast.
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
        }
        if (isMore) {
            // No data on a next page means the list has ended, so paging stops quietly; any other
            // error puts the footer into its error state, and a tap on it retries through
            // onLoadingErrorClick.
            if (ThrowableUtils.isNoDataError(e)) {
                mAdapter.setLoadingEnable(false);
            } else {
                mAdapter.setLoadMoreError(e);
            }
        }
    }

    @Override
    protected void onErrorToReload() {
        // The failure view appears only after a failed first load, which leaves the cursor unset,
        // so this retry asks for the first page again.
        initData(false);
    }

    boolean mIsFirst = true;

    /**
     * Called from outside when this page is shown; it starts the first load once, and only if the
     * view already exists.
     */
    public void onPageSelected() {
        if (mIsFirst && mCreated) {
            mIsFirst = false;
            initData(false);
        }
    }

    @Override
    protected void afterStatusViewCreated(final ViewGroup statusView) {
        // Only a user's page resizes the status view, to the height of the StickyNavLayout's
        // parent minus the top and nav height; e.g. a 1920 px container with getTopAndNavHeight
        // 600 gives a 1320 px status view.
        if (mUser != null) {
            final StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
            int parentHeight = parent.getHeight();
            // A height of 0 means the parent hasn't been laid out yet, so the sizing waits for a
            // layout pass.
            if (parentHeight == 0) {
                // The listener stays registered until the parent has been laid out.
                parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int winodwH = ((View)parent.getParent()).getHeight();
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
                // The parent is already laid out, so the size is set once, right away.
                int winodwH = ((View)parent.getParent()).getHeight();
                int topAndNavHeight = parent.getTopAndNavHeight();
                ViewGroup.LayoutParams lp = statusView.getLayoutParams();
                lp.height = winodwH - topAndNavHeight;
                statusView.setLayoutParams(lp);
            }
        }
    }

}
