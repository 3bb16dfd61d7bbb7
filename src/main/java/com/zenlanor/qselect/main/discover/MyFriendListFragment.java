/*
 * Shows the logged-in user's followed users as a sorted, searchable list inside a pull-to-refresh
 * container. Data is requested through FriendPresenter, and results come back through the
 * IFreindView callbacks, which update the adapter and the status views in v_root. Loading waits
 * until onViewCreated has run and onPageSelected has been called at least once. Search input is
 * debounced through mHandler and mRunnable, which filter mFriendList by mFilterText. A successful
 * add or delete posts FriendAddOrDelEvent on EventBus, and this fragment receives that event
 * itself to rebuild the list and its empty or success status.
 */
package com.zenlanor.qselect.main.discover;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.zenlanor.qselect.base.utils.KeyboardUtils;
import com.zenlanor.qselect.event.FriendAddOrDelEvent;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.friendlist.FriendPresenter;
import com.zenlanor.qselect.space.friendlist.IFreindView;
import com.zenlanor.qselect.utils.ContactUtils;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.qselect.widget.SearchEditText;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MyFriendListFragment extends BaseMvpFragment<IFreindView, FriendPresenter> implements IFreindView {
    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_friends)
    RecyclerView rv_friends;
    @Bind(R.id.v_root)
    FrameLayout v_root;
    @Bind(R.id.set_search)
    SearchEditText set_search;

    /**
     * Read in onViewCreated and passed to the presenter to fetch that user's followed list.
     */
    User mUser;

    MaterialDialog mConfirmDialog;

    /**
     * Set in onViewCreated; until then initData returns without loading.
     */
    boolean mCreateOver = false;

    ContactsSortAdapter mAdapter;

    /**
     * Stays true until the first onPageSelected call, so a page that is never selected never
     * loads.
     */
    boolean mFirst = true;
    /**
     * Last visibility passed to onPageSelected, reported by isSelected.
     */
    boolean mSelected;

    Handler mHandler = new Handler();
    // Applies the current search filter to the friend list
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty or null filter restores the full list. Otherwise ContactUtils searches
            // mFriendList, which is the sorted list read back from the adapter.
            if (TextUtils.isEmpty(mFilterText)) {
                mAdapter.setContacts(mFriendList);
            } else {
                mAdapter.setContacts(ContactUtils.getInstance().search(mFilterText, mFriendList));
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This subscribes to the add/delete and home events. It is undone in onDestroyView.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

        mUser = DataCenter.getDataCenter().getLoginUser();
        // This must be set before initData. If onPageSelected ran earlier, it cleared mFirst while
        // initData returned on this flag, so this initData call does the first load.
        mCreateOver = true;

        initViews();
        initData(false);
    }

    private void initViews() {
        // Pull-to-refresh stays disabled until onGetFriends enables it, so no refresh can start
        // before the first result.
        ptr_container.setEnabled(false);
        rv_friends.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ContactsSortAdapter(this, rv_friends);
        rv_friends.setAdapter(mAdapter);

        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull gesture passes isRefresh as true to the presenter.
                initData(true);
            }
        });

        GradientDrawable drawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.bg_search_edittext);
        // Recolors the search background's fill to opaque light gray before applying it.
        drawable.setColor(0xfff0f0f0);
        set_search.setBackgroundDrawable(drawable);
        set_search.getEditText().setHint("搜索");
        initStatusViewHeight();

        set_search.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce filtering until typing pauses
                mHandler.removeCallbacks(mRunnable);
                mFilterText = s.toString();
                // The filter runs once, one second after the last edit. For example, with keys
                // typed 200 ms apart, each earlier pending run is removed and only the last one
                // fires.
                mHandler.postDelayed(mRunnable, 1000);
            }
        });
    }

    private void initStatusViewHeight() {
        final View headView = mAdapter.getHeadView();
        // The offset applies only when a most-match friend is stored in Hawk. It waits for layout,
        // because the heights are zero before it.
        if (Hawk.contains(Constants.KEY_MOST_MATCH_FRIEND)) {
            headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed so the margin is set only once, not on every later
                    // layout pass.
                    headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v_root.getLayoutParams();
                    // Pushes v_root below the head view and the search box, so the status views
                    // start beneath both.
                    lp.topMargin = headView.getHeight() + set_search.getHeight();
                    v_root.setLayoutParams(lp);
                }
            });
        }
    }

    private void initData(boolean isRefresh) {
        // Load only after the view exists and the page has been selected once
        if (!mCreateOver || mFirst) {
            return;
        }

        // The most-match friend is fetched only when Hawk holds no cached value.
        getPresenter().getUserAttentionList(mUser, isRefresh);
        if (!Hawk.contains(Constants.KEY_MOST_MATCH_FRIEND)) {
            getPresenter().getMostMatchFriend();
        }
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void onPageSelected(boolean isVisibleToUser) {
        mSelected = isVisibleToUser;
        // Hides the keyboard when the page leaves view. Only the first call triggers the initial
        // load.
        if (!isVisibleToUser) {
            KeyboardUtils.hideKeyboard(set_search.getEditText());
        }
        if (mFirst) {
            mFirst = false;
            initData(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_myfriend;
    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    public void onGetFriendsBegin(boolean getLocal, boolean refresh) {
        // Only non-local fetches show the loading status.
        if (!getLocal) {
            changeViewStatus(v_root, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetFriends(List<User> resp, boolean getLocal, boolean refresh, boolean finish) {
        ptr_container.setEnabled(true);
        if (!getLocal) {
            changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
        } else {
            // For local results, this ends the pull-to-refresh animation.
            ptr_container.refreshComplete();
        }
        mAdapter.setContacts(ContactUtils.getInstance().sort(resp));
        // mFriendList is read back from the adapter so that filtering and event handling work on
        // the sorted list.
        mFriendList = mAdapter.getContactsFromAdapter();
    }

    @Override
    public void onGetFriendsFailed(Throwable e, boolean getLocal, boolean refresh) {
        // Non-local failures show a failed status with an icon and message chosen by error type.
        // Local failures end the refresh and show a toast instead.
        if (!getLocal) {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            } else if (ThrowableUtils.isNoDataError(e)) {
                changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "你还没有关注的用户");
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
        // Retry from the error view reruns initData, so the same flag guards apply.
        initData(false);
    }

    List<User> mFriendList;
    String mFilterText;

    public void removeFriend(User user) {
        // One dialog is built lazily and reused for every removal.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MaterialDialog.Builder(getActivity()).content(R.string.loading).autoDismiss(true).cancelable(true)
                    .title("提示")
                    .positiveText("确定").negativeText("取消").callback(mButtonCallback).build();
        }
        // The user is stored as the dialog view's tag, which onPositive reads back. A call while
        // the dialog is showing replaces both the tag and the text.
        mConfirmDialog.getView().setTag(user);
        mConfirmDialog.setContent("是否删除" + user.nickname + "，删除后将从你的关注列表移除");
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    MaterialDialog.ButtonCallback mButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            // This reads the user attached by the most recent removeFriend call.
            User friend = (User) dialog.getView().getTag();
            // Removal passes DELETE_FRIEND_FLAG and addFriend passes ADD_FRIEND_FLAG.
            getPresenter().addOrDeleteFriend(friend, Constants.DELETE_FRIEND_FLAG);
        }
    };

    public void addFriend(User user) {
        getPresenter().addOrDeleteFriend(user, Constants.ADD_FRIEND_FLAG);
    }

    @Override
    public void onAddOrDeleteFreindSuccess(User user) {
        FriendAddOrDelEvent event = new FriendAddOrDelEvent();
        event.friend = user;
        // This fragment receives its own post in onEvent(FriendAddOrDelEvent), as can any other
        // registered subscriber.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(set_search.getEditText());
    }

    public void onEvent(FriendAddOrDelEvent event) {
        // Clearing the text fires afterTextChanged, which schedules the filter one second later.
        // The next line restores the full list right away.
        set_search.getEditText().setText("");
        mAdapter.setContacts(mFriendList);
        // After the adapter updates the changed friend, mFriendList is reread so later filters see
        // the change.
        mAdapter.notifyItemChanged(event.friend);
        mFriendList = mAdapter.getContactsFromAdapter();

        // The empty status shows only when the data is non-null and has no items. Null data falls
        // through to success.
        if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
            changeViewStatus(v_root, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "你还没有关注的用户");
        } else {
            changeViewStatus(v_root, VIEW_STATUS_SUCCESS);
        }
    }

    public void onEvent(HomeEvent event) {
        // The null check is needed because registration happens in onViewCreated before initViews
        // creates mAdapter.
        if (event.eventType == HomeEvent.EVENT_HOME_GET_MOST_MATCH && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddOrDeleteFreindFailed(Throwable e) {
        Toast.makeText(QselectApplication.getInstance(), "操作失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // This is paired with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        if (isAvailable) {
            // Reloads only when nothing is listed, so an existing list is kept when the network
            // returns. initData still applies its flag guards.
            if (mAdapter == null || mAdapter.getItemCount() == 0) {
                initData(false);
            }
        }
    }
}
