/*
 * Shows one channel's topics with pull-to-refresh and paging. Nothing loads when the fragment is
 * created: the first onPageSelected builds the list, adapter, spacing, refresh handler and
 * load-more listener, then asks for the first page. The presenter reports back through begin,
 * success and failure callbacks. Each callback carries whether the load came from a pull and
 * whether it fetched a follow-on page, and the fragment uses these flags to choose between the
 * full-page status view, the refresh header and the list footer.
 */
package com.zenlanor.qselect.main.topic;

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
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.qselect.utils.ThrowableUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ChannelFragment extends BaseMvpFragment<IChannelView, ChannelPresenter>
        implements IChannelView {

    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_channel)
    RecyclerView rv_channel;
    @Bind(R.id.v_content)
    ViewGroup v_content;

    ChannelAdapter mAdapter;

    /**
     * The channel id read from the arguments, sent with every topic request.
     */
    int mFsId;

    /**
     * Makes sure the setup in onPageSelected runs only once.
     */
    boolean mIsFirst = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects the bundle that TopicAdapter fills; Bundle.getInt gives 0 if the key is missing.
        mFsId = getArguments().getInt(Constants.DATA_KEY_CHANNEL_ID);
        LogUtils.d("channel fragment : " + mFsId);

        // Pull-to-refresh stays off until the first successful load, so the user cannot pull
        // before the list exists.
        ptr_container.setEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtils.d("channel fragment hidden changed : " + hidden + mFsId);
    }

    /**
     * isRefresh is true only for a pull. First load, retry and load-more all pass false, and the
     * presenter's stored cursor decides whether the first or the next page is fetched.
     */
    private void initData(boolean isRefresh) {
        getPresenter().getChannelTopics(isRefresh, mFsId);
    }

    @Override
    public ChannelPresenter createPresenter() {
        return new ChannelPresenter();
    }

    @Override
    public void onGetChannelTopicsBegin(boolean isRefresh, boolean isMore) {
        // Only a plain first load covers the page with the loading state; refreshes and next-page
        // loads leave the current content visible.
        if (isRefresh == false && isMore == false) {
            changeViewStatus(v_content, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetChannelTopics(ArrayModel<Topic> topics, boolean isRefresh, boolean isMore,
                                   boolean hasMore) {
        ptr_container.setEnabled(true);
        // When the flags report both a refresh and a next page, the status view is left as it is.
        if (isRefresh && isMore) {
            // do nothing
        } else {
            changeViewStatus(v_content, VIEW_STATUS_SUCCESS);
        }

        if (isRefresh) {
            ptr_container.refreshComplete();
        }

        // For a next page, the footer's loading state ends before the topics are appended;
        // otherwise the whole list is replaced, as on a first load or a refresh.
        if (isMore) {
            mAdapter.setLoadingFinish();

            mAdapter.addData(topics.list);
        } else {
            mAdapter.setData(topics.list);
        }

        // hasMore keeps the footer able to load further pages; the presenter sets it only when a
        // full page arrived.
        mAdapter.setLoadingEnable(hasMore);
    }

    @Override
    public void onGetChannelTopicsFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // A full-page error is shown only when the first load fails. Network errors get the
        // no-network icon and a message; other errors get the default failed view.
        if (isRefresh == false && isMore == false) {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(v_content, VIEW_STATUS_FAILED, R.drawable.icon_no_network,
                        "当前网络不可用");
            } else {
                changeViewStatus(v_content, VIEW_STATUS_FAILED);
            }
        }

        if (isRefresh) {
            ptr_container.refreshComplete();

            // The toast uses the application context rather than the activity.
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast
                    .LENGTH_SHORT).show();
        }

        if (isMore) {
            // A no-data error on a next page ends paging instead of offering a retry in the
            // footer.
            if (ThrowableUtils.isNoDataError(e)) {
                mAdapter.setLoadingEnable(false);
            } else {
                mAdapter.setLoadMoreError(e);
            }
        }
    }

    @Override
    protected void onErrorToReload() {
        // A retry from the full-page error starts a non-refresh load again.
        initData(false);
    }

    public void openQuestionPageByTopic(Topic topic) {
        LogUtils.d("openQuestionPageByTopic:" + topic);
        QuestionSetActivity.openQuestionSetActivity(getActivity(), topic);
    }

    /**
     * TopicFragment calls this when the page becomes current, and calls it directly for page 0;
     * every call after the first does nothing.
     */
    public void onPageSelected() {
        if (mIsFirst) {
            mIsFirst = false;

            LogUtils.d("channel fragment changed : " + mFsId);
            rv_channel.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new ChannelAdapter(this, rv_channel);
            rv_channel.setAdapter(mAdapter);
            rv_channel.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    // Adds a 4 px gap below every position except the last one the adapter
                    // reports. For example, with 5 reported items, positions 0 to 3 get the gap
                    // and position 4 does not.
                    if (parent.getChildAdapterPosition(view) != rv_channel.getAdapter()
                            .getItemCount() - 1) {
                        outRect.bottom = 4;
                    }
                }
            });

            ptr_container.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    initData(true);
                }
            });

            mAdapter.setLoadingListener(new LoadingMoreAdapter.LoadingListener() {
                @Override
                public void onLoadingBegin() {
                    // Both a load-more trigger and a tap on the footer error start a non-refresh
                    // load, which the presenter turns into a next-page request once it holds a
                    // cursor.
                    initData(false);
                }

                @Override
                public void onLoadingErrorClick() {
                    initData(false);
                }
            });

            initData(false);
        }
    }

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        // Reloads on reconnect only when the page is set up and holds at most one item, which is
        // only the footer. A page not set up yet loads when it is first selected.
        if (isAvailable && mAdapter != null && mAdapter.getItemCount() <= 1) {
            initData(false);
        }
    }
}
