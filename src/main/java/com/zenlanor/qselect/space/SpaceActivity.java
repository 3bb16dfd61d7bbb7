/*
 * Opens another user's space. The User extra is passed on to a SpaceFragment placed in fl_content,
 * and the chat button opens an IM chat with that user or sends a logged-out visitor to login.
 * openSpacePage is the entry point and refuses to open a space for the current user's own id.
 */
package com.zenlanor.qselect.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.im.LoginHelper;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.user.LoginActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SpaceActivity extends BaseMvpActivity<IFakeView, FakePresenter> implements IFakeView {
    @Bind(R.id.bt_chatting)
    Button bt_chatting;

    Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);

        //获取user
        final User user = (User) getIntent().getSerializableExtra(Constants.HAWK_KEY_USER);
        // A missing user only shows a toast: the activity stays open with no fragment, and the
        // chat button gets no listener.
        if (user == null) {
            Toast.makeText(QselectApplication.getInstance(), "不能打开此用户空间", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.HAWK_KEY_USER, user);
            // The fragment receives the same User under HAWK_KEY_USER, the key this activity reads
            // itself.
            mFragment = Fragment.instantiate(this, SpaceFragment.class.getName(), bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commit();
            bt_chatting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at tap time, not at creation, so after logging in from here
                    // and returning, the next tap opens the chat.
                    if(DataCenter.getDataCenter().isLogin()){
                        String userId = user.uid;
                        String appKey = LoginHelper.APP_KEY;
                        // The chat intent is built from the space owner's uid and
                        // LoginHelper.APP_KEY.
                        Intent intent = LoginHelper.getInstance().getIMKit().getChattingActivityIntent(userId, appKey);
                        startActivity(intent);
                    }else{
                        Toast.makeText(QselectApplication.getInstance(),"登陆后即可随意畅聊",Toast.LENGTH_SHORT).show();
                        LoginActivity.openLoginActivity(SpaceActivity.this,null);
                    }

                }
            });
        }
    }

    @Override
    protected void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 19) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintColor(getResources().getColor(
                    R.color.no_color));
            // 使用颜色资源
            mTintManager.setStatusBarTintEnabled(true);
        }
    }

    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    public static void openSpacePage(Activity activity, User user) {
        String selfId = DataCenter.getDataCenter().getUserID();
        String spaceUserId = user.uid;

        // The comparison is by uid string; for the current user the call only logs and returns,
        // starting nothing.
        if (selfId.equals(spaceUserId)) {//同一个用户
            LogUtils.d("open self space in other activity,return");
            return;
        }

        Intent intent = new Intent(activity, SpaceActivity.class);
        intent.putExtra(Constants.HAWK_KEY_USER, user);
        activity.startActivity(intent);
    }
}
