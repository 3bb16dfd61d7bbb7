/*
 * Shows the settings screen: a logout button shown only to logged-in users, and three switches
 * mirrored from IMSimpleKVStore for notification, sound and vibration. It also has entries that
 * open the about page, the feedback page and the praise action. Switch changes are written
 * straight to the store, and the sound and vibration switches are enabled only while notification
 * is on. Logout starts the server request through SettingPresenter, calls DataCenter's logout and
 * posts LogoutEvent on EventBus.
 */
package com.zenlanor.qselect.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.im.IMSimpleKVStore;
import com.zenlanor.qselect.setting.about.AboutActivity;
import com.zenlanor.qselect.setting.feedback.FeedbackActivity;
import com.zenlanor.qselect.utils.IntentUtils;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseMvpActivity<ISettingView,SettingPresenter> implements ISettingView{

    @Bind(R.id.bt_logout)
    Button bt_logout;
    @Bind(R.id.v_im_notify)
    Switch v_im_notify;
    @Bind(R.id.v_im_sound)
    Switch v_im_sound;
    @Bind(R.id.v_im_verbert)
    Switch v_im_verbert;

    /**
     * Shared by all three switches and told apart by view id. It also fires when initSwitch calls
     * setChecked with a value that differs from the switch's current state.
     */
    CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {

            if(v.getId() == R.id.v_im_notify){
                IMSimpleKVStore.setNeedNotification(isChecked);
                // Turning notification off also stores sound and vibration as off. Turning it back
                // on leaves them off until the user switches them on again. initSwitch then
                // redraws all three switches and updates which ones are enabled.
                if(!isChecked){
                    IMSimpleKVStore.setNeedSound(isChecked);
                    IMSimpleKVStore.setNeedVibration(isChecked);
                }
                initSwitch();
            }
            if(v.getId() == R.id.v_im_sound){
                IMSimpleKVStore.setNeedSound(isChecked);
            }
            if(v.getId() == R.id.v_im_verbert){
                IMSimpleKVStore.setNeedVibration(isChecked);
            }
        }
    };

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        if(DataCenter.getDataCenter().isLogin()) {
            bt_logout.setVisibility(View.VISIBLE);
        }
        else {
            bt_logout.setVisibility(View.GONE);
        }
        // The listeners are attached before initSwitch runs. So on this first sync, any switch
        // whose stored value differs from the layout default passes through mSwitchListener.
        v_im_notify.setOnCheckedChangeListener(mSwitchListener);
        v_im_sound.setOnCheckedChangeListener(mSwitchListener);
        v_im_verbert.setOnCheckedChangeListener(mSwitchListener);
        initSwitch();
    }

    private void initSwitch(){
        v_im_notify.setChecked(IMSimpleKVStore.getNeedNotification());
        v_im_sound.setChecked(IMSimpleKVStore.getNeedSound());
        v_im_verbert.setChecked(IMSimpleKVStore.getNeedVibration());
        // While notification is off, sound and vibration are disabled rather than hidden, so their
        // stored values stay visible.
        if (!IMSimpleKVStore.getNeedNotification()) {
            v_im_sound.setEnabled(false);
            v_im_verbert.setEnabled(false);
        }else {
            v_im_sound.setEnabled(true);
            v_im_verbert.setEnabled(true);
        }
    }

    @OnClick({R.id.bt_logout, R.id.fl_aboutus, R.id.fl_praise, R.id.fl_feed, R.id.iv_back})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_logout:
                // The "logout succeeded" toast appears at once, however the server request later
                // ends. The presenter's request is started before DataCenter.logout runs.
                Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
                getPresenter().logout();
                DataCenter.getDataCenter().logout();

                EventBus.getDefault().post(new LogoutEvent());
                // Hidden here directly, because onCreate sets the button's visibility only once.
                bt_logout.setVisibility(View.GONE);
                break;
            case R.id.fl_aboutus:
                AboutActivity.openAboutUsActivity(this);
                TrackUtils.getTrackUtils().onEvent("mine_aboutus");
                break;
            case R.id.fl_feed:
                FeedbackActivity.openFeedbackPage(this);
                TrackUtils.getTrackUtils().onEvent("mine_feedback");
                break;
            case R.id.fl_praise:
                IntentUtils.showPraiseMe();
                TrackUtils.getTrackUtils().onEvent("mine_encourage");
                break;
        }
    }

    public static void openSettingPage(Activity activity){
        Intent i = new Intent(activity,SettingActivity.class);
        activity.startActivity(i);

    }
}
