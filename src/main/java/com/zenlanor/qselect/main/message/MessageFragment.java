/*
 * Shows the instant-messaging conversation list, or a login warning for guests. initIM reconciles
 * the screen with login state: for a logged-in user it embeds the IM kit's conversation fragment
 * in fl_content and listens to the conversation service, and for a guest it removes that fragment.
 * Login and logout arrive as EventBus events that rerun initIM and the warning, while the
 * conversation listener keeps fl_status in step with whether any conversations exist.
 */
package com.zenlanor.qselect.main.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.IMLoginEvent;
import com.zenlanor.qselect.event.IMLogoutEvent;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.user.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageFragment extends BaseMvpFragment<IFakeView, FakePresenter> implements IFakeView {

    @Bind(R.id.fl_status)
    ViewGroup fl_status;
    @Bind(R.id.fl_content)
    ViewGroup fl_content;
    @Bind(R.id.v_status_bar)
    View v_status_bar;
    @Bind(R.id.v_warn_unlogin)
    View v_warn_unlogin;
    @Bind(R.id.bt_login)
    Button bt_login;


    /**
     * Filled by initIM once a logged-in user is shown and null before that, which is why the
     * listener removal is guarded.
     */
    YWIMKit mImKit;
    private IYWConversationService mConversationService;
    Fragment mConversationFragment;

    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events only arrive while the bound
        // views exist. The conversation listener that initIM adds is removed there too.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        // The status-bar spacer is sized at runtime to the device's status bar height.
        ViewGroup.LayoutParams params = v_status_bar.getLayoutParams();
        params.height = WindowUtils.getStatusBarHeight();
        v_status_bar.setLayoutParams(params);
        initUnLoginView();

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.openLoginActivity(getActivity(), null);
            }
        });
        initIM();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUnLoginView() {
        // The warning is hidden exactly when DataCenter reports a logged-in user.
        v_warn_unlogin.setVisibility(DataCenter.getDataCenter().isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mConversationService != null) {
            mConversationService.removeConversationListener(mIYWConversationListener);
        }
        super.onDestroyView();
    }

    public void onEvent(IMLoginEvent event) {
        initIM();
        initUnLoginView();
    }

    /**
     * Besides rerunning initIM, detaches the listener from the last service it was added to, since
     * the guest branch of initIM does not remove it.
     */
    public void onEvent(IMLogoutEvent event) {
        initIM();
        initUnLoginView();
        if (mConversationService != null) {
            mConversationService.removeConversationListener(mIYWConversationListener);
        }
    }

    private void initIM() {
        // Guest branch: the conversation fragment is removed if one was added earlier, and
        // fl_status is set to VIEW_STATUS_SUCCESS rather than the empty notice.
        if (!DataCenter.getDataCenter().isLogin()) {
            if (mConversationFragment != null)
                getChildFragmentManager().beginTransaction().remove(mConversationFragment).commitAllowingStateLoss();
            changeViewStatus(fl_status, VIEW_STATUS_SUCCESS);
            return;
        }
        // getChildFragmentManager needs the fragment attached, so a logged-in user seen while
        // detached gets no IM setup here.
        if (isAdded()) {
            mImKit = LoginHelper.getInstance().getIMKit();
            mConversationService = mImKit.getConversationService();
            mConversationService.addConversationListener(mIYWConversationListener);
            mConversationFragment = LoginHelper.getInstance().getIMKit().getConversationFragment();
            // The fragment is added only if not already attached, so repeated login events do not
            // add it twice; commitAllowingStateLoss lets the transaction run even after state was
            // saved.
            if (!mConversationFragment.isAdded())
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_content, mConversationFragment).commitAllowingStateLoss();

            test();

            // A null or empty list shows the failed status with the no-user icon and prompt text;
            // any conversation switches to success.
            List<YWConversation> conversations = mConversationService.getConversationList();
            if (conversations == null || conversations.size() == 0)
                changeViewStatus(fl_status, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "还没有人跟你聊天\n找个朋友说两句吧");
            else
                changeViewStatus(fl_status, VIEW_STATUS_SUCCESS);
        }
    }

    /**
     * Runs the same empty-or-not check as initIM each time the conversation service reports a
     * change, but only for a logged-in user.
     */
    IYWConversationListener mIYWConversationListener = new IYWConversationListener() {

        @Override
        public void onItemUpdated() {
            if (DataCenter.getDataCenter().isLogin()) {
                LogUtils.d("mConversationService onItemUpdated");
                List<YWConversation> conversations = mConversationService.getConversationList();
                if (conversations == null || conversations.size() == 0)
                    changeViewStatus(fl_status, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "还没有人跟你聊天\n找个朋友说两句吧");
                else
                    changeViewStatus(fl_status, VIEW_STATUS_SUCCESS);
            }
        }
    };

    /**
     * Reloading does not refetch; it just shows the same empty-conversations status.
     */
    @Override
    protected void onErrorToReload() {
        changeViewStatus(fl_status, VIEW_STATUS_FAILED, R.drawable.icon_no_user, "还没有人跟你聊天\n找个朋友说两句吧");
    }

    private void test() {
    }
}
