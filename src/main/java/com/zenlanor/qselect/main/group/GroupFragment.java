/*
 * Shows the group question list in a pull-to-refresh RecyclerView and forwards user actions to
 * GroupPresenter. The presenter reports back through the IGroupView callbacks, and the fragment
 * uses them to switch fl_content between loading, success and failed screens and to drive the
 * adapter's load-more footer. Nothing loads until onPageSelected runs once; after that, a
 * recreated view reloads itself. Event-bus events from other screens update comment counts, user
 * answers and single items in the adapter.
 */
package com.zenlanor.qselect.main.group;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.create.CreateActivity;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.quick.QuickApplication;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class GroupFragment extends BaseMvpFragment<IGroupView, GroupPresenter> implements IGroupView {
    /**
     * Stays true until the page is first selected; both onPageSelected and onViewCreated read it
     * to decide whether to load.
     */
    boolean mIsFirst = true;
    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_group)
    RecyclerView rv_group;
    GroupAdapter mAdapter;
    @Bind(R.id.fl_content)
    ViewGroup fl_content;
    @Bind(R.id.iv_create)
    View iv_create;
    @Bind(R.id.v_status_bar)
    View v_status_bar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_group;
    }

    /**
     * Registers for bus events here; unregistering happens in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        // Setting the height to 0 collapses the status bar placeholder in this layout.
        ViewGroup.LayoutParams lp = v_status_bar.getLayoutParams();
        lp.height = 0;
        v_status_bar.setLayoutParams(lp);
        rv_group.setLayoutManager(new LinearLayoutManager(QuickApplication.getInstance()));
        mAdapter = new GroupAdapter(rv_group, getActivity(), getPresenter(), this);
        rv_group.setAdapter(mAdapter);
        // Pull-to-refresh stays off until the first successful result turns it on in
        // onGetGroupQuestions.
        ptr_container.setEnabled(false);
        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The refresh request starts 2000 ms after the pull begins; passing true resets
                // the presenter to the first page.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getGroupQuestion(true);
                    }
                }, 2000);
            }
        });
        rv_group.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the one at the last adapter position gets a 10 dp bottom gap;
                // with 5 items, positions 0 to 3 get it and position 4 does not.
                if (parent.getChildAdapterPosition(view) != rv_group.getAdapter().getItemCount() - 1) {
                    outRect.bottom = WindowUtils.dp2px(10);
                }
            }
        });
        mAdapter.setLoadingListener(new LoadingMoreAdapter.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                // false means not a refresh, so the presenter uses its saved last id to ask for
                // the next page.
                getPresenter().getGroupQuestion(false);
            }

            @Override
            public void onLoadingErrorClick() {
                getPresenter().getGroupQuestion(false);
            }
        });
        iv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataCenter.getDataCenter().isLogin()) {
                    CreateActivity.openCreateActivity(getActivity());
                } else {
                    // A user who is not logged in is sent to login with CreateActivity's class
                    // name passed along; a toast follows 1000 ms later.
                    LoginActivity.openLoginActivity(getActivity(), CreateActivity.class.getName());
                    iv_create.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QselectApplication.getInstance(), "登陆后即可创建趣选", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                }
            }
        });
        // A view made again after the first load fills its new, empty list from the first page.
        if (!mIsFirst) {
            getPresenter().getGroupQuestion(true);
        }
    }

    @Override
    public GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    /**
     * VIEW_STATUS_LOADING is shown only for a first-page load that is not a pull refresh;
     * refreshes and next-page loads keep the list as it is.
     */
    @Override
    public void onGetGroupQuestionsBegin(boolean isRefresh, boolean isMore) {
        if (!isRefresh && !isMore) {
            changeViewStatus(fl_content, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetGroupQuestions(ArrayModel<Question> ques, boolean isRefresh, boolean isMore, boolean hasMore) {
        // VIEW_STATUS_SUCCESS is applied unless the result is both a refresh and a next page.
        if (!isRefresh || !isMore) {
            changeViewStatus(fl_content, VIEW_STATUS_SUCCESS);
        }
        if (isRefresh) {
            ptr_container.refreshComplete();
        }

        // A next page is appended after the footer's loading state ends; any other result replaces
        // the whole list.
        if (isMore) {
            mAdapter.setLoadingFinish();
            mAdapter.addData(ques.list);
        } else {
            mAdapter.setData(ques.list);
        }
        ptr_container.setEnabled(true);
        // The presenter always passes true here, so the footer stays enabled after every success.
        mAdapter.setLoadingEnable(hasMore);
    }

    @Override
    public void onGetGroupQuestionsFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // Only a first-page load that is not a refresh swaps in a failed screen, chosen by error
        // kind. The no-data screen is given -1 in place of an icon resource.
        if (!isRefresh && !isMore) {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(fl_content, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            } else if (ThrowableUtils.isNoDataError(e)) {
                changeViewStatus(fl_content, VIEW_STATUS_FAILED, -1, "没有一个题目,这么神奇吗?");
            } else {
                changeViewStatus(fl_content, VIEW_STATUS_FAILED);
            }
        }
        // A failed refresh keeps the current list, stops the spinner and shows the converted error
        // as a toast.
        if (isRefresh) {
            ptr_container.refreshComplete();
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
        }
        if (isMore) {
            if (e instanceof ServerException) {
                ServerException se = (ServerException) e;
                // On a next-page failure, server error code 300303 turns load-more off without
                // showing an error. Any other error puts the footer in its error state, and
                // tapping it retries the page.
                if (se._errorCode == 300303) {
                    mAdapter.setLoadingEnable(false);
                    return;
                }
            }
            mAdapter.setLoadMoreError(e);
        }
    }

    @Override
    public void onDolikeSuccess() {

    }

    @Override
    public void onDolikeFailed(Throwable e) {

    }

    public void onEvent(CommentUpdateEvent event) {
        // The event's question has its comment count updated in the adapter.
        mAdapter.questionCommnetNumChanged(event.question);
    }

    public void onEvent(LoginEvent event) {
        // After a login, the adapter resets the user answers it shows.
        mAdapter.resetUserAnswer();
    }

    public void onEvent(QuestionEvent event) {
        // Events with the flag set, or whose source matches this fragment's own hashCode, are
        // ignored. Any other event refreshes only the item for event.que.
        if (!event.flag && event.source != GroupFragment.this.hashCode()) {
            mAdapter.notifyItemChanged(event.que);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        // When the network comes back, a load starts only if the adapter does not exist yet or
        // holds at most one item.
        if (isAvailable && (mAdapter == null || mAdapter.getItemCount() <= 1)) {
            getPresenter().getGroupQuestion(false);
        }
    }

    public void onPageSelected() {
        // The first selection clears mIsFirst and loads the first page; later selections do
        // nothing.
        if (mIsFirst) {
            mIsFirst = false;
            getPresenter().getGroupQuestion(false);
        }
    }

    /**
     * Takes the question from the "data_key_question" extra whatever the request or result code,
     * and refreshes its comment count. A result without data, as after back, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("comment result " + requestCode);
        if (data == null) return;
        Question q = (Question) data.getSerializableExtra(Constants.DATA_KEY_QUESTION);
        mAdapter.questionCommnetNumChanged(q);
    }

    @Override
    protected void onErrorToReload() {
        // The presenter's last id is still -1 after a first-page failure, so false here asks for
        // the first page again and brings back the loading screen.
        getPresenter().getGroupQuestion(false);
    }
}
