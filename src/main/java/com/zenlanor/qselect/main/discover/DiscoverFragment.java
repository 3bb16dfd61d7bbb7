/*
 * Shows the Discover screen: a status-bar spacer, a not-logged-in warning, and a two-page pager
 * with a tab indicator that is set up only once the user is logged in. onViewCreated registers
 * with EventBus, sizes the spacer and hooks up the login button. If already logged in, it hides
 * the warning and builds the pager. A LoginEvent does the same later, while a LogoutEvent only
 * shows the warning again. initViews links indicator and pager through a DiscoverAdapter and keeps
 * the friend-list page told whether it is selected, both on page changes and once after the first
 * layout.
 */
package com.zenlanor.qselect.main.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.user.LoginActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

public class DiscoverFragment extends BaseMvpFragment<IFakeView, FakePresenter> implements IFakeView{
    @Bind(R.id.vp_discover)
    ViewPager vp_discover;
    @Bind(R.id.v_status_bar)
    View v_status_bar;
    @Bind(R.id.v_indicator)
    ScrollIndicatorView v_indicator;
    @Bind(R.id.v_content)
    ViewGroup v_content;
    @Bind(R.id.v_warn_unlogin)
    ViewGroup v_warn_unlogin;
    @Bind(R.id.bt_login)
    View bt_login;
    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers for LoginEvent and LogoutEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        //给主题栏设置状态栏高度
        ViewGroup.LayoutParams lp = v_status_bar.getLayoutParams();
        // The spacer takes the status bar's height so the content starts below it.
        lp.height = WindowUtils.getStatusBarHeight();
        v_status_bar.setLayoutParams(lp);
        // The shared listener dispatches on view id, and only bt_login has a case.
        bt_login.setOnClickListener(onClickListener);
        // When logged out, the pager is left unset here and the warning stays shown until a
        // LoginEvent arrives.
        if(DataCenter.getDataCenter().isLogin()){
            v_warn_unlogin.setVisibility(View.GONE);
            initViews();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(LoginEvent e){
        // Hides the warning and builds the pager on login.
        v_warn_unlogin.setVisibility(View.GONE);
        initViews();
    }

    public void onEvent(LogoutEvent e){
        // Only the warning comes back. The pager and its adapter are left as they were.
        v_warn_unlogin.setVisibility(View.VISIBLE);
    }






    private void initViews() {
        // A limit of 2 keeps both pages alive while switching tabs.
        vp_discover.setOffscreenPageLimit(2);
        // Zero width and height give the slide bar no drawn area.
        v_indicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.nav_icon, ScrollBar.Gravity.BOTTOM) {

            @Override
            public int getHeight(int tabHeight) {
                return 0;
            }

            @Override
            public int getWidth(int tabWidth) {
                return 0;
            }
        });

        // Same size 19 in both states, so tabs differ only in colour: white when selected.
        OnTransitionTextListener textListener = new OnTransitionTextListener(19, 19, Color.WHITE, 0xffffc9c7);
        v_indicator.setOnTransitionListener(textListener);

        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(v_indicator, vp_discover);
        final DiscoverAdapter adapter =  new DiscoverAdapter(getChildFragmentManager(), getActivity());
        indicatorViewPager.setAdapter(adapter);

        vp_discover.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 tells the friend list it is selected. Position 1 tells the moments
                // page it is selected and also tells the friend list it is no longer selected.
                Fragment f = adapter.getFragmentForPage(position);
                if (position == 0) {
                    ((MyFriendListFragment)f).onPageSelected(true);
                }
                if(position == 1){
                    ((MomentsFragment)f).onPageSelected();
                    //切到好友动态时通知第一页已取消选中
                    MyFriendListFragment friendListFragment = (MyFriendListFragment)adapter.getFragmentForPage(0);
                    friendListFragment.onPageSelected(false);
                }
                super.onPageSelected(position);
            }

        });

        // The listener is not called for the page shown at start, so page 0 is marked selected by
        // hand once the pager's queued work has run.
        vp_discover.post(new Runnable() {
            @Override
            public void run() {
                //布局完成后选中第一页
                MyFriendListFragment f = (MyFriendListFragment)adapter.getFragmentForPage(0);
                f.onPageSelected(true);
                v_indicator.setCurrentItem(0);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only bt_login is handled. It opens the login screen with null as the second
            // argument.
            switch (v.getId()) {
                case R.id.bt_login:
                    LoginActivity.openLoginActivity(getActivity(), null);
                    break;

                default:
                    break;
            }
        }
    };
}
