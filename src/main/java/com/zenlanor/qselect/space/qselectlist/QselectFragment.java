/*
 * Shows one user's list of questions in a pull-to-refresh RecyclerView, either the ones they
 * created or the ones they answered, as chosen by the fragment arguments. Loading is gated:
 * onViewCreated and onPageSelected both call initData, and a request goes out only once the view
 * exists and the page has been selected. The presenter reports back through onGetQselectBegin,
 * onGetQselect and onGetQselectFailed, which switch the status view on v_root between loading,
 * success and failure. EventBus events keep the list in step with comment counts, user info and
 * question changes, and each successful load posts the user's counts as a UserSocialEvent.
 */
package com.zenlanor.qselect.space.qselectlist;

import android.graphics.Color;
import android.graphics.Rect;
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
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.model.ArrayQselect;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceFragment;
import com.zenlanor.qselect.uilib.widget.StickyNavLayout;
import com.zenlanor.qselect.utils.ThrowableUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class QselectFragment extends BaseMvpFragment<IQselectView, QselectPresenter> implements IQselectView {
    public static final int TYPE_ANSWERD = 1;
    public static final int TYPE_CREATED = 2;

    @Bind(R.id.v_root)
    FrameLayout v_root;
    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_qselect)
    RecyclerView rv_qselect;
    /**
     * Overwritten in onViewCreated from the QUESTION_TYPE argument; TYPE_CREATED or TYPE_ANSWERD
     * selects which presenter request initData makes.
     */
    int mQselectType = TYPE_CREATED;
    User mUser;
    /**
     * Set to SpaceFragment.MODEL_SELF_LOGIN when the shown user is the logged-in user, otherwise
     * to MODEL_FRIEND; it picks the empty-state texts and decides whether own-account events
     * apply.
     */
    int mSpaceType;
    QselectAdapter mAdapter;

    /**
     * Becomes true once the views are bound and set up in onViewCreated; initData does nothing
     * before that.
     */
    boolean mCreateOver = false;
    /**
     * Stays true until the page is first selected; initData refuses to load while it is true.
     */
    boolean mFirst = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        mUser = (User) getArguments().get(Constants.HAWK_KEY_USER);
        mQselectType = (Integer) getArguments().get(Constants.QUESTION_TYPE);
        // Decides whether the space belongs to the logged-in user by comparing the stored user id
        // with the shown user's uid.
        if (DataCenter.getDataCenter().getUserID().equals(mUser.uid)) {
            mSpaceType = SpaceFragment.MODEL_SELF_LOGIN;
        } else {
            mSpaceType = SpaceFragment.MODEL_FRIEND;
        }
        mCreateOver = true;
        initViews();
        // Loads at once only if onPageSelected has already run; otherwise the load waits for that
        // call.
        initData(false);

    }

    // Loads only after the view exists and the page has been selected once
    private void initData(boolean isRefresh) {
        if (!mCreateOver || mFirst) return;
        mFirst = false;
        // Any other type value makes no request.
        if (mQselectType == TYPE_CREATED) {
            getPresenter().getUserCreatedQselects(mUser, isRefresh);
        } else if (mQselectType == TYPE_ANSWERD) {
            getPresenter().getUserAnswerdQselects(mUser, isRefresh);
        }
    }

    private void initViews() {
        // Pull-to-refresh stays off until the first load succeeds; onGetQselect enables it.
        ptr_container.setEnabled(false);
        rv_qselect.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_qselect.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every item except the last a 10 dp gap below it.
                if (parent.getChildAdapterPosition(view) != rv_qselect.getAdapter().getItemCount() - 1) {
                    outRect.bottom = WindowUtils.dp2px(10);
                }
            }
        });
        mAdapter = new QselectAdapter(rv_qselect, getActivity(), getPresenter(), this, mUser, mSpaceType, mQselectType);
        rv_qselect.setAdapter(mAdapter);
        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull starts a refresh load; by then mFirst is already false, so initData
                // passes its gate.
                initData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Three levels up is the StickyNavLayout; a pull refreshes only while that layout
                // is scrolled to its top (scrollY 0) and the default check also allows it, so the
                // pull does not compete with the sticky header.
                StickyNavLayout parent = ((StickyNavLayout) ptr_container.getParent().getParent().getParent());
                boolean parentFlag = parent.getScrollY() == 0;
                return super.checkCanDoRefresh(frame, content, header) && parentFlag;
            }
        });
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_qselect;
    }

    @Override
    public QselectPresenter createPresenter() {
        return new QselectPresenter();
    }


    /**
     * greenrobot EventBus delivers events to public methods named onEvent by their parameter type;
     * this one updates the comment count of the question carried by the event.
     */
    public void onEvent(CommentUpdateEvent event) {
        mAdapter.questionCommnetNumChanged(event.question);
    }

    @Override
    public void onGetQselectBegin(boolean isRefresh, boolean isMore) {
        // A refresh already shows the pull header, so only a first load or a reload switches
        // v_root to the loading view.
        if (!isRefresh) {
            changeViewStatus(v_root, VIEW_STATUS_LOADING);
            rv_qselect.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onGetQselect(ArrayQselect ques, boolean isRefresh, boolean isMore, boolean hasMore) {
        changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
        rv_qselect.setBackgroundColor(0xffe5e5e5);
        // The whole list is replaced with the new result, for refresh loads and first loads alike.
        mAdapter.setData(ques.list);
        ptr_container.setEnabled(true);
        if (isRefresh) {
            ptr_container.refreshComplete();
        }
        // Shares the shown user's counts with other subscribers. For the created list they come
        // from the response; for the answered list only historyNum is set, to the item count, so 7
        // loaded questions give 7.
        UserSocialEvent event = new UserSocialEvent();
        event.user = mUser;
        event.isModelAdd = false;
        if (mQselectType == TYPE_CREATED) {
            event.ugcCount = ques.ugcCount;
            event.followsNum = ques.followsNum;
            event.followersNum = ques.followersNum;
            event.historyNum = ques.historyNum;
        } else {
            event.ugcCount = 0;
            event.followsNum = 0;
            event.followersNum = 0;
            event.historyNum = ques.list.size();
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGetQselectFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // A failed first load shows a status page chosen by the error: no network, no data (with a
        // message that depends on the list type and on whether the space is the user's own), or a
        // general failure. A failed refresh keeps the current list, ends the pull header and shows
        // the converted error as a toast.
        if (!isRefresh) {
            if(ThrowableUtils.isNetWorkError(e)){
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            }else if(ThrowableUtils.isNoDataError(e)){
                if (mQselectType == TYPE_CREATED) {
                    if(mSpaceType==SpaceFragment.MODEL_SELF_LOGIN){
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_works, "点击“+”\n创建属于你自己的趣选吧！");
                    }else{
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_works, "TA还没有创建过趣选");
                    }
                } else {
                    changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_history, "你还没有浏览记录");
                }
            }else{
                changeViewStatus(v_root, VIEW_STATUS_FAILED);
            }
            rv_qselect.setBackgroundColor(Color.WHITE);
        } else {
            ptr_container.refreshComplete();
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onErrorToReload() {
        initData(false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onPageSelected() {
        // Only the first selection triggers a load. Clearing mFirst first lets initData pass its
        // gate, and if the view does not exist yet, onViewCreated loads instead.
        if (mFirst) {
            mFirst = false;
            initData(false);
        }
    }

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        if (isAvailable) {
            // When the network comes back, the list reloads only if nothing is shown yet, so a
            // filled list is not fetched again.
            if (mAdapter == null || mAdapter.getItemCount() == 0) {
                initData(false);
            }
        }
    }

    public void onEvent(UserInfoChangeEvent event) {
        // Only the own space redraws, since it shows the logged-in user's info.
        if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(QuestionEvent event) {
        LogUtils.d("qselect fragment get event  : " + hashCode() + " " + this.toString());
        // A flagged event on the own created list triggers autoRefresh, which runs onRefreshBegin
        // and so reloads via initData(true).
        if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN && mQselectType == TYPE_CREATED && event.flag) {
            ptr_container.autoRefresh();
        }
        // Events this fragment posted carry its hashCode as source and are skipped. event.que is
        // the question itself, which the adapter updates in place or adds at the top.
        if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN && !event.flag
                && event.source != this.hashCode()) {
            LogUtils.d("1qselect fragment get event  : " + hashCode() + " " + this.toString());
            if (mQselectType == TYPE_CREATED) {
                mAdapter.notifyItemChanged(event.que);
            } else {
                mAdapter.notifyItemInserted(event.que);
                // Once a question is inserted the list is no longer empty, so any empty-state page
                // gives way to the list.
                changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
                rv_qselect.setBackgroundColor(0xffe5e5e5);
            }

        }
    }

    @Override
    protected void afterStatusViewCreated(final ViewGroup statusView) {
        // Sizes the status view (the loading, empty or error page) to fill the area below the
        // sticky header.
        final StickyNavLayout parent = ((StickyNavLayout) ptr_container.getParent().getParent().getParent());
        int parentHeight = parent.getHeight();
        // The parent height is 0 before the first layout, so sizing waits for a global layout.
        // That listener is removed once the parent has been laid out.
        if (parentHeight == 0) {
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int winodwH = ((View) parent.getParent()).getHeight();
                    int topAndNavHeight = parent.getTopAndNavHeight();
                    ViewGroup.LayoutParams lp = statusView.getLayoutParams();
                    // Fills the space below the header: a window height of 1920 minus a topAndNav
                    // height of 600 gives 1320.
                    // Set only when it changes: setting it asks for another layout pass.
                    if (lp.height != winodwH - topAndNavHeight) {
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
            // The parent is already laid out, so the height is set at once without a listener.
            int winodwH = ((View) parent.getParent()).getHeight();
            int topAndNavHeight = parent.getTopAndNavHeight();
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = winodwH - topAndNavHeight;
            statusView.setLayoutParams(lp);
        }

    }
}
