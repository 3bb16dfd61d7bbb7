/*
 * Shows either the users someone follows or that user's fans, chosen by the fragment arguments,
 * inside a space screen. onViewCreated reads the user and list type, sets owner or visitor mode
 * and builds the adapter; the first load waits for onPageSelected. The presenter reports through
 * the IFreindView callbacks, which switch the status view, fill the adapter and post a
 * UserSocialEvent with the list's count. On success, follow and unfollow actions post a
 * FriendAddOrDelEvent, which onEvent receives in each registered instance and applies to its
 * adapter in owner mode.
 */
package com.zenlanor.qselect.space.friendlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.event.FriendAddOrDelEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceFragment;
import com.zenlanor.qselect.uilib.widget.StickyNavLayout;
import com.zenlanor.qselect.utils.ThrowableUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class FriendListFragment extends BaseMvpFragment<IFreindView, FriendPresenter> implements IFreindView {

    /**
     * Matched against the TYPE_MY_FRIEND argument and passed to the adapter, which compares
     * against them as well.
     */
    public static int TYPE_FRIEND_FOLLOW = 1; //我关注的
    public static int TYPE_FRIEND_FANS = 2; //关注我的

    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_friends)
    RecyclerView rv_friends;
    @Bind(R.id.v_root)
    FrameLayout v_root;

    FriendAdapter mAdapter; // Fragment Adapter

    MaterialDialog mConfirmDialog;

    /**
     * Set once onViewCreated has read the arguments; initData loads nothing before then.
     */
    boolean mCreateOver = false;
    boolean mFirst = true; // 第一次初始化数据, 所用tag

    int mSpaceType;
    int mFriendType;
    private User mUser;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unregistered in onDestroyView. onEvent uses mAdapter, which initViews creates below.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

        // The arguments must hold a serializable User under HAWK_KEY_USER.
        mUser = (User) getArguments().getSerializable(Constants.HAWK_KEY_USER);
        // Owner mode when the logged-in user's id equals the space user's uid; visitor mode
        // otherwise.
        if (DataCenter.getDataCenter().getUserID().equals(mUser.uid)) {
            mSpaceType = SpaceFragment.MODEL_SELF_LOGIN; // 主人
        } else {
            mSpaceType = SpaceFragment.MODEL_FRIEND; // 游客
        }

        // With no type argument the fragment shows the follow list.
        mFriendType = getArguments().getInt(Constants.TYPE_MY_FRIEND, TYPE_FRIEND_FOLLOW);
        mCreateOver = true;
        // This loads only if onPageSelected already ran, which cleared mFirst while mCreateOver
        // was still false.
        initData(false);
        initViews();
    }

    private void initViews() {
        // Pull-to-refresh stays off until the first successful load turns it on in onGetFriends.
        ptr_container.setEnabled(false);
        rv_friends.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FriendAdapter(rv_friends, getActivity(), getPresenter(), this, mUser, mFriendType, mSpaceType);
        rv_friends.setAdapter(mAdapter);
        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canRefresh = true;
                // 判断是在最上面
                StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
                boolean parentFlag = false;
                if (parent.getScrollY() == 0) {
                    parentFlag = true;
                }
                // A pull starts a refresh only when the list content is at its top and the sticky
                // parent is scrolled fully up.
                return super.checkCanDoRefresh(frame, content, header) && canRefresh && parentFlag;
            }
        });
    }

    /**
     * Loads only when the view exists and the page has been selected at least once. Example: if
     * onPageSelected runs before onViewCreated, its call is skipped, and the initData in
     * onViewCreated then performs the load.
     */
    private void initData(boolean isRefresh) {
        if (mCreateOver && !mFirst) {
            if (mFriendType == TYPE_FRIEND_FOLLOW) {
                // 关注列表
                getPresenter().getUserAttentionList(mUser, isRefresh);
            }
            if (mFriendType == TYPE_FRIEND_FANS) {
                // 粉丝列表
                getPresenter().getUserFans(mUser, isRefresh);
            }
        }
    }

    /**
     * Only the first selection triggers a load; later selections keep the current rows.
     */
    public void onPageSelected() {
        if (mFirst) {
            mFirst = false;
            initData(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_friend;
    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void onGetFriendsBegin(boolean isRefresh, boolean isMore) {
        // A refresh keeps the list and the pull header's spinner; only a non-refresh load shows
        // the full loading status.
        if (!isRefresh) {
            changeViewStatus(v_root, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetFriends(List<User> friends, boolean isRefresh, boolean isMore, boolean hasMore) {
        ptr_container.setEnabled(true);
        if (!isRefresh) {
            changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
        } else {
            ptr_container.refreshComplete();
        }

        // The rows are replaced. The event carries this list's size in the count for its type and
        // zero in the others; for example, a follow list of 7 posts followsNum 7 and followersNum
        // 0.
        mAdapter.setData(friends);
        //重置头部的关注列表状态
        UserSocialEvent event = new UserSocialEvent();
        event.user = mUser;
        event.isModelAdd = false;
        if (mFriendType == TYPE_FRIEND_FOLLOW) {
            event.ugcCount = 0;
            event.followsNum = friends.size();
            event.followersNum = 0;
            event.historyNum = 0;
        } else {
            event.ugcCount = 0;
            event.followsNum = 0;
            event.followersNum = friends.size();
            event.historyNum = 0;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGetFriendsFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // A failed first load shows a status view whose icon and text depend on the error kind,
        // the list type and owner or visitor mode. A failed refresh keeps the rows and shows a
        // toast.
        if (!isRefresh) {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            } else if (ThrowableUtils.isNoDataError(e)) {
                if (mFriendType == TYPE_FRIEND_FANS) {
                    if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN) {
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_fans, "你还没有粉丝\n快去创建你的趣选让更多人关注你吧");
                    } else {
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_fans, "TA还没有粉丝");
                    }
                } else {
                    if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN) {
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "你还没有关注的用户");
                    } else {
                        changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "TA还没有关注的用户");
                    }
                }

            } else {
                changeViewStatus(v_root, VIEW_STATUS_FAILED);
            }
        } else {
            ptr_container.refreshComplete();
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onErrorToReload() {
        // A retry from the status view is a non-refresh load, still gated by initData's flags.
        initData(false);
    }

    // 删除关注的用户
    public void removeFriend(User friend) {
        // The dialog is built once and reused; its placeholder content is replaced on each call.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MaterialDialog.Builder(getActivity())
                    .content(com.zenlanor.qselect.R.string.loading)
                    .autoDismiss(true)
                    .cancelable(true)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .callback(mButtonCallback)
                    .build();
        }

        // The target user rides on the dialog's view tag for mButtonCallback, so with one shared
        // dialog the latest call decides who is removed.
        mConfirmDialog.getView().setTag(friend);

        mConfirmDialog.setContent("是否删除" + friend.nickname + "，删除后将从你的关注列表移除");
        // If the dialog is already open, only its tag and text are updated.
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    // 添加关注的用户
    public void addFriend(User friend) {
        // Following needs no confirmation, unlike removal.
        getPresenter().addOrDeleteFriend(friend, Constants.ADD_FRIEND_FLAG);
    }

    /** 关注或取消关注成功时，通过事件通知其他地方更新 */
    @Override
    public void onAddOrDeleteFreindSuccess(User freind) {
        // This fragment is registered too, so its own adapter is updated through onEvent rather
        // than here.
        FriendAddOrDelEvent event = new FriendAddOrDelEvent();
        event.friend = freind;
        EventBus.getDefault().post(event);
    }

    /** 关注列表的广播 */
    public void onEvent(FriendAddOrDelEvent event) {
        // Visitor mode ignores relation changes, since the list belongs to someone else.
        if (mSpaceType == SpaceFragment.MODEL_SELF_LOGIN) {
            mAdapter.notifyItemChanged(event.friend);
            // The fans list only changes a row's flag and keeps its status.
            if (mFriendType == TYPE_FRIEND_FANS) {
                return;
            }
            // If the change leaves the follow list empty, the empty status is shown; otherwise the
            // content status.
            if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "你还没有关注的用户");
            } else {
                changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
            }
        }
    }

    @Override
    public void onAddOrDeleteFreindFailed(Throwable e) {
        Toast.makeText(QselectApplication.getInstance(), "操作失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    MaterialDialog.ButtonCallback mButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            // Reads the user that removeFriend stored on the dialog's view.
            User user = (User) dialog.getView().getTag();
            getPresenter().addOrDeleteFriend(user, Constants.DELETE_FRIEND_FLAG);
        }
    };

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        // Losing the connection changes nothing. On reconnect, a reload happens only if no rows
        // are shown or the adapter does not exist yet.
        if (!isAvailable) {
            return;
        }
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            // reload
            initData(false);
        }
    }

    @Override
    protected void afterStatusViewCreated(final ViewGroup statusView) {
        // Makes the status view fill the window height minus the sticky layout's top and nav
        // height; for example, 1920 minus 600 gives 1320.
        final StickyNavLayout parent = (StickyNavLayout) ptr_container.getParent().getParent().getParent();
        int parentHeight = parent.getHeight();
        // A height of 0 means layout has not happened yet, so sizing waits for a layout pass. The
        // listener stays registered until the parent has been laid out.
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
            // The parent has already been laid out, so its heights can be read now without
            // waiting.
            int winodwH = ((View) parent.getParent()).getHeight();
            int topAndNavHeight = parent.getTopAndNavHeight();
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = winodwH - topAndNavHeight;
            statusView.setLayoutParams(lp);
        }
    }
}
