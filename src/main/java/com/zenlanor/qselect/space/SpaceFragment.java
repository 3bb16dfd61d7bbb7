/*
 * Shows a user's profile space: a header with photo, blurred background and name, over a tabbed
 * pager. It runs in one of three modes: logged out, the user's own logged-in space, or another
 * user's space. onViewCreated picks the mode from the argument user and the login state, and
 * initViews builds the header and pager for that mode. Login and logout events change the mode and
 * run initViews again. SpacePresenter checks and changes friendship and reports back through the
 * ISpaceView callbacks. Those results and other EventBus events update the follow icon and the
 * social counts kept by SpaceAdapter, all through the shared fields mCurMode, mUser and mAdapter.
 */
package com.zenlanor.qselect.space;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.FriendAddOrDelEvent;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.event.UserInfoChangeEvent;
import com.zenlanor.qselect.event.UserSocialEvent;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.main.discover.MomentsFragment;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.setting.SettingActivity;
import com.zenlanor.qselect.space.friendlist.FriendListFragment;
import com.zenlanor.qselect.space.worklist.WorkFragment;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

public class SpaceFragment extends BaseMvpFragment<ISpaceView, SpacePresenter> implements ISpaceView, View.OnClickListener {

    /**
     * Values of mCurMode. After onViewCreated, only LoginEvent and LogoutEvent change the mode,
     * and they only swap between the first two, so a MODEL_FRIEND view stays in that mode.
     */
    public static final int MODEL_SELF_LOGIN = 1;
    public static final int MODEL_SELF_UNLOGIN = 2;
    public static final int MODEL_FRIEND = 3;

    /**
     * The starting value only matters until onViewCreated, which always sets the mode before
     * initViews reads it.
     */
    int mCurMode = MODEL_SELF_UNLOGIN;

    @Bind(R.id.v_root)
    View v_root;
    @Bind(R.id.id_stickynavlayout_topview)
    RelativeLayout v_header;
    @Bind(R.id.iv_bg)
    SimpleDraweeView iv_bg;
    @Bind(R.id.iv_photo)
    SimpleDraweeView iv_photo;
    @Bind(R.id.iv_setting)
    ImageView iv_setting;
    @Bind(R.id.iv_follow)
    ImageView iv_follow;
    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager v_pager;
    @Bind(R.id.id_stickynavlayout_indicator)
    FixedIndicatorView v_indicator;
    /**
     * Spacer whose height onViewCreated sets to the status bar height.
     */
    @Bind(R.id.v_postion)
    View v_postion;

    @Bind(R.id.v_warn_unlogin)
    View v_warn_unlogin;
    @Bind(R.id.bt_login)
    View bt_login;
    @Bind(R.id.iv_back)
    View iv_back;

    /**
     * Built once, on the first remove-friend request, then reused for later ones.
     */
    MaterialDialog mConfirmDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_space;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before any view setup and unregistered in onDestroyView, so the event handlers
        // below can run initViews again for the whole life of the view.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // A missing arguments Bundle or a value that is not a User throws here; the catch leaves
        // mUser unchanged, and on first creation that is null, which falls into one of the
        // own-space modes below.
        try {
            mUser = (User) arguments.getSerializable(Constants.HAWK_KEY_USER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: no argument while logged out gives UNLOGIN. No argument while logged in, or an
        // argument whose uid is the logged-in id, gives SELF_LOGIN, with mUser replaced by the
        // stored login user. Any other user gives FRIEND.
        if (mUser == null && !DataCenter.getDataCenter().isLogin()) {
            mCurMode = MODEL_SELF_UNLOGIN;
        } else if (mUser == null || mUser.uid.equals(DataCenter.getDataCenter().getUserID())) {
            mCurMode = MODEL_SELF_LOGIN;
            mUser = DataCenter.getDataCenter().getLoginUser();
        } else {
            mCurMode = MODEL_FRIEND;
        }

        ViewGroup.LayoutParams lp = v_postion.getLayoutParams();
        lp.height = WindowUtils.getStatusBarHeight();
        v_postion.setLayoutParams(lp);

        iv_photo.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        // Keeps pages up to four positions from the current one alive, so moving among the tabs
        // does not recreate their fragments.
        v_pager.setOffscreenPageLimit(4);
        // Added here rather than in initViews, so running initViews again does not stack a second
        // listener.
        v_pager.addOnPageChangeListener(mOnPageChangeListener);

        initViews();
    }

    /**
     * Runs on first setup and again after each login or logout. It first puts the header controls
     * back to a baseline, so the mode branch only has to change what differs from it.
     */
    private void initViews() {
        iv_back.setVisibility(View.GONE);
        iv_setting.setVisibility(View.VISIBLE);
        iv_follow.setVisibility(View.INVISIBLE);
        // Cleared so the settings icon responds only in the modes that attach the listener again
        // below.
        iv_setting.setOnClickListener(null);

        if (mCurMode == MODEL_SELF_UNLOGIN) {
            iv_setting.setOnClickListener(this);
            // Default photo and background come from app resources through Fresco's res: URI
            // scheme.
            Uri defaultUri = Uri.parse("res:///2130838142");
            iv_photo.setImageURI(defaultUri);

            Uri defaultBg = Uri.parse("res:///2130838151");
            iv_bg.setImageURI(defaultBg);
            tv_name.setText("请登录");

            v_warn_unlogin.setVisibility(View.VISIBLE);
            bt_login.setOnClickListener(this);
            // Heights are zero until layout runs, so this waits for the first layout pass and then
            // removes itself so it runs once. The warning panel then fills the space under the
            // background, for example a parent 1920 px tall minus a background 600 px tall gives
            // 1320 px.
            iv_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = ((View) (v_root.getParent())).getHeight() - iv_bg.getHeight();
                    ViewGroup.LayoutParams lp = v_warn_unlogin.getLayoutParams();
                    lp.height = height;
                    v_warn_unlogin.setLayoutParams(lp);
                }
            });
        } else {

            if (mCurMode == MODEL_SELF_LOGIN) {
                iv_setting.setOnClickListener(this);
            } else {
                // Another user's space gets a back button instead of settings. The follow icon
                // stays GONE until onCheckFriendlyInfo answers, and the check runs only for a
                // logged-in viewer, so a logged-out viewer never sees it.
                iv_back.setVisibility(View.VISIBLE);
                iv_back.setOnClickListener(this);
                iv_setting.setVisibility(View.INVISIBLE);
                iv_follow.setVisibility(View.GONE);
                if (DataCenter.getDataCenter().isLogin()) {
                    getPresenter().checkUserIsMyFriend(mUser);
                }
            }

            v_warn_unlogin.setVisibility(View.GONE);
            tv_name.setText(mUser.nickname);
            // Decodes the photo at 80 dp square.
            FrescoUtils.fillPicToView(iv_photo, mUser.headimgurl, WindowUtils.dp2px(80), WindowUtils.dp2px(80));
            FrescoUtils.fillGaosiPicToView(iv_bg, mUser.headimgurl);
            v_indicator.setBackgroundColor(getResources().getColor(R.color.color_white_compat));
            // Underline under the current tab, 2 dp tall and as wide as the tab.
            v_indicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.indicator_space, ScrollBar.Gravity.BOTTOM) {

                @Override
                public int getHeight(int tabHeight) {
                    return WindowUtils.dp2px(2);
                }

                @Override
                public int getWidth(int tabWidth) {
                    return tabWidth;
                }
            });


            OnTransitionTextListener textListener = new OnTransitionTextListener();
            // The two tab text colors the indicator moves between as the pager scrolls.
            textListener.setColor(0xFFFF5A52, 0xFF3C3C3C);

            v_indicator.setOnTransitionListener(textListener);
            final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(v_indicator, v_pager);
            // A new adapter is made each time a logged-in branch runs. The boolean tells it
            // whether this is the viewer's own space. The page listener and the event handlers use
            // whichever adapter is current.
            mAdapter = new SpaceAdapter(getChildFragmentManager(), getActivity(), mCurMode == MODEL_SELF_LOGIN, mUser);
            indicatorViewPager.setAdapter(mAdapter);
            indicatorViewPager.setCurrentItem(0, false);

            // Opening on page 0 does not go through mOnPageChangeListener here, so a
            // MomentsFragment on that page is told it is selected by hand. The call is posted
            // through the pager one second later.
            Fragment fragment = mAdapter.getFragmentForPage(0);
            if (fragment instanceof MomentsFragment) {
                v_pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MomentsFragment) fragment).onPageSelected();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Passes the selection on to the page's fragment, but only when it is one of these three
     * types. In the own logged-in space it also logs a tracking event for positions 1 to 3;
     * position 0 logs nothing.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Fragment f = mAdapter.getFragmentForPage(position);
            if (f instanceof WorkFragment) {
                ((WorkFragment) f).onPageSelected();
            }
            if (f instanceof FriendListFragment) {
                ((FriendListFragment) f).onPageSelected();
            }

            if (f instanceof MomentsFragment) {
                ((MomentsFragment) f).onPageSelected();
            }

            if (mCurMode == MODEL_SELF_LOGIN) {
                if (position == 1) {
                    TrackUtils.getTrackUtils().onEvent("mine_follow");
                } else if (position == 2) {
                    TrackUtils.getTrackUtils().onEvent("mine_fans");
                } else if (position == 3) {
                    TrackUtils.getTrackUtils().onEvent("mine_footprint");
                }
            }
        }
    };

    /**
     * Stays null until initViews runs one of its logged-in branches.
     */
    SpaceAdapter mAdapter;

    @Override
    public SpacePresenter createPresenter() {
        return new SpacePresenter();
    }

    /**
     * The user being shown. It is null in UNLOGIN mode, and in SELF_LOGIN it is the stored login
     * user.
     */
    User mUser;

    @Override
    public void onClick(View v) {
        // The photo and name open edit dialogs only in the own logged-in space and only inside
        // MainActivity. When logged out they open login instead, and in FRIEND mode they do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_photo:
                if (mCurMode == MODEL_SELF_LOGIN) {
                    Activity act = getActivity();
                    if (act instanceof MainActivity) {
                        ((MainActivity) act).showChangePhotoDialog();
                    }

                } else if (mCurMode == MODEL_SELF_UNLOGIN) {
                    LoginActivity.openLoginActivity(getActivity(), null);
                }
                break;
            case R.id.tv_name:
                if (mCurMode == MODEL_SELF_LOGIN) {
                    Activity act = getActivity();
                    if (act instanceof MainActivity) {
                        ((MainActivity) act).showChangeNameDialog();
                    }
                } else if (mCurMode == MODEL_SELF_UNLOGIN) {
                    LoginActivity.openLoginActivity(getActivity(), null);
                }
                break;
            case R.id.iv_setting:
                SettingActivity.openSettingPage(getActivity());
                TrackUtils.getTrackUtils().onEvent("mine_setup");
                break;
            case R.id.iv_follow:
                // A current friend gets a confirmation dialog before removal, while a non-friend
                // is added at once.
                if (mUser.isMyFriend()) {
                    showRemoveFriendDialog();
                } else {
                    getPresenter().addOrDeleteFriend(mUser, Constants.ADD_FRIEND_FLAG);
                }
                break;
            case R.id.bt_login:
                LoginActivity.openLoginActivity(getActivity(), null);
                break;

        }
    }

    /**
     * Only the positive button acts. autoDismiss closes the dialog for either button.
     */
    MaterialDialog.ButtonCallback mButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            getPresenter().addOrDeleteFriend(mUser, Constants.DELETE_FRIEND_FLAG);
        }
    };

    /**
     * The content given at build time is replaced by setContent before every show, so the dialog
     * always names the current mUser. Showing only when hidden stops repeated taps from stacking
     * dialogs.
     */
    private void showRemoveFriendDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new MaterialDialog.Builder(getActivity()).content(R.string.loading)
                    .autoDismiss(true).cancelable(true).title("提示")
                    .positiveText("确定").negativeText("取消").callback(mButtonCallback).build();
        }
        mConfirmDialog.setContent("是否删除" + mUser.nickname + "?");
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated. A fragment whose view is created again
        // then registers only once, since EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only the logged-out own space reacts. FRIEND mode keeps its view as it is.
     */
    public void onEvent(LoginEvent event) {
        if (mCurMode == MODEL_SELF_UNLOGIN) {
            mCurMode = MODEL_SELF_LOGIN;
            mUser = DataCenter.getDataCenter().getLoginUser();
            initViews();
        }
    }

    /**
     * Only the own logged-in space drops back to the logged-out layout.
     */
    public void onEvent(LogoutEvent e) {
        if (mCurMode == MODEL_SELF_LOGIN) {
            mUser = null;
            mCurMode = MODEL_SELF_UNLOGIN;
            initViews();
        }
    }

    /**
     * Ignores events about other users, and all of them in the logged-out view, which shows no
     * user. isModelAdd chooses between adding the values as deltas and setting them as absolute
     * counts.
     */
    public void onEvent(UserSocialEvent e) {
        if (mUser != null && e.user.uid.equals(mUser.uid)) {
            if (!e.isModelAdd) {
                mAdapter.setSocialInfo(e.ugcCount, e.followsNum, e.followersNum, e.historyNum);
            } else {
                mAdapter.setSocialInfoAddModel(e.ugcCount, e.followsNum, e.followersNum, e.historyNum);
            }

        }
    }

    /**
     * Reads the login user from DataCenter again instead of using mUser, then redraws the header
     * with its photo, blurred background and name.
     */
    public void onEvent(UserInfoChangeEvent e) {
        if (mCurMode == MODEL_SELF_LOGIN) {
            User user = DataCenter.getDataCenter().getLoginUser();
            FrescoUtils.fillPicToView(iv_photo, user.headimgurl);
            FrescoUtils.fillGaosiPicToView(iv_bg, user.headimgurl);
            tv_name.setText(user.nickname);
        }
    }

    /**
     * Called by the presenter with the check result, which picks the icon. The click listener is
     * attached only here, so the follow icon does nothing until a check has answered.
     */
    @Override
    public void onCheckFriendlyInfo(boolean isMyFreind) {
        iv_follow.setVisibility(View.VISIBLE);
        iv_follow.setImageResource(isMyFreind ? R.drawable.but_nav_concern : R.drawable.but_nav_follow);
        iv_follow.setOnClickListener(this);
    }

    /**
     * Posted to every subscriber, this fragment included. The fragment's own
     * onEvent(FriendAddOrDelEvent) then updates its icon or counts.
     */
    @Override
    public void onAddOrDeleteFreindSuccess(User friend) {
        FriendAddOrDelEvent e = new FriendAddOrDelEvent();
        e.friend = friend;
        EventBus.getDefault().post(e);
    }

    @Override
    public void onAddOrDeleteFreindFailed(Throwable e) {
        Toast.makeText(QselectApplication.getInstance(), "操作失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * In FRIEND mode the icon changes only when the event's user equals the one shown. In the own
     * space, the follows count moves as a delta: adding someone anywhere adds 1, and removing
     * takes 1 away.
     */
    public void onEvent(FriendAddOrDelEvent e) {
        User friend = e.friend;

        if (mCurMode == MODEL_FRIEND) {
            if (mUser.equals(friend)) {
                iv_follow.setImageResource(friend.isMyFriend() ? R.drawable.but_nav_concern : R.drawable.but_nav_follow);
            }
        }

        if (mCurMode == MODEL_SELF_LOGIN) {
            mAdapter.setSocialInfoAddModel(0, friend.isMyFriend() ? 1 : -1, 0, 0);
        }
    }

    public void onEvent(QuestionEvent e) {
        LogUtils.d("qselect fragment get event  : " + this.hashCode() + " " + this.toString());
        //足迹的值
        if (mCurMode == MODEL_SELF_LOGIN && !e.flag) {
            mAdapter.setSocialInfoAddModel(0, 0, 0, 1);
        }

        if (mCurMode == MODEL_SELF_LOGIN && e.flag) {
            mAdapter.setSocialInfoAddModel(1, 0, 0, 0);
        }
    }


}
