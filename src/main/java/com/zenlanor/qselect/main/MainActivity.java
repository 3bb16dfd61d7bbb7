/*
 * Hosts four tab fragments in R.id.fl_content; onCreate creates them once and showTab switches
 * between them. A tap on any tab id goes through onClick to showTab, which also marks only the
 * chosen tab as selected. The activity stays registered on the default EventBus from onCreate to
 * onDestroy. It turns an app LoginEvent into an IM login and an app LogoutEvent into an IM logout,
 * and posts IMLoginEvent or IMLogoutEvent for other listeners.
 */
package com.zenlanor.qselect.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.IMLoginEvent;
import com.zenlanor.qselect.event.IMLogoutEvent;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.main.discover.DiscoverFragment;
import com.zenlanor.qselect.main.message.MessageFragment;
import com.zenlanor.qselect.space.SpaceFragment;
import com.zenlanor.qselect.user.AccountActivity;

import de.greenrobot.event.EventBus;

/**
 * 主界面：首页、发现、消息、我的四个tab，切换时只显示/隐藏，不销毁
 */
public class MainActivity extends BaseMvpActivity<IFakeView, FakePresenter> implements IFakeView,
        View.OnClickListener {

    /**
     * Order matters: entry i matches mFragments[i], which onCreate fills in the same order.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discover, R.id.tab_message, R.id.tab_space};

    private Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private Fragment mCurFragment;

    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so login and logout events reach this activity from the
        // start; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the stored height is then left unchanged.
        int statusBarRes = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarRes > 0) {
            WindowUtils.setStatusBarHeight(getResources().getDimensionPixelSize(statusBarRes));
        }
        setContentView(R.layout.activity_main);
        WindowUtils.initTextSpacing(this);

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        mFragments[0] = new NewHomeFragment();
        mFragments[1] = new DiscoverFragment();
        mFragments[2] = new MessageFragment();
        mFragments[3] = new SpaceFragment();
        // Tab 0, the home fragment, is shown first.
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A click on a view whose id matches no tab does nothing.
            if (TAB_IDS[i] == v.getId()) showTab(i);
        }
    }

    private void showTab(int index) {
        Fragment f = mFragments[index];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The previous fragment is hidden, not removed, so its views and state survive; tapping
        // the current tab hides nothing.
        if (mCurFragment != null && mCurFragment != f) ft.hide(mCurFragment);
        // A fragment is added the first time it is chosen and only shown after that.
        if (f.isAdded()) ft.show(f);
        else ft.add(R.id.fl_content, f);
        // Lets a switch commit even after the activity's state has been saved; that switch is then
        // not part of the saved state.
        ft.commitAllowingStateLoss();
        mCurFragment = f;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    /**
     * Both this and showChangeNameDialog open AccountActivity.
     */
    public void showChangePhotoDialog() {
        AccountActivity.openAccountActivity(this);
    }

    public void showChangeNameDialog() {
        AccountActivity.openAccountActivity(this);
    }

    /**
     * On app login, logs into the IM; success posts IMLoginEvent, and an error is only logged
     * under the tag ALIIM.
     */
    public void onEvent(LoginEvent event) {
        LoginHelper.getInstance().login(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                EventBus.getDefault().post(new IMLoginEvent());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i("ALIIM", "login onError: " + msg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public void onEvent(LogoutEvent event) {
        // The IM logout is requested and IMLogoutEvent posted right away, without waiting for any
        // result.
        LoginHelper.getInstance().logOut(false);
        EventBus.getDefault().post(new IMLogoutEvent());
    }
}
