/*
 * Collects feedback text and an optional phone number. On commit it passes them, with the current
 * user id, to FeedPresenter and shows a loading dialog until showSuccess or showError dismisses
 * it. Leaving with any text entered asks for confirmation first, and each exit made through
 * superBack is tracked as a give-up.
 */
package com.zenlanor.qselect.setting.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.TrackUtils;

public class FeedbackActivity extends BaseMvpActivity<IFeedView,FeedPresenter> implements IFeedView{

    @Bind(R.id.et_feed_content)
    EditText et_feed_content;
    @Bind(R.id.et_feed_mobile)
    EditText et_feed_mobile;

    @Override
    public FeedPresenter createPresenter() {
        return new FeedPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_commit:
                commitFeed();
                break;
        }
    }

    public String getFeedContent(){
        Editable editable = et_feed_content.getText();
        // Content is trimmed, so whitespace-only input counts as empty, both for submission and
        // for the exit check.
        return editable!=null? editable.toString().trim():"";
    }

    public String getFeedMobile(){
        Editable editable = et_feed_mobile.getText();
        // The phone value is not trimmed, so a field holding only a space is non-empty and brings
        // up the exit dialog.
        return editable!=null? editable.toString():"";
    }

    private void commitFeed(){
        String feedContent = getFeedContent();
        // Empty content is refused locally with a "content cannot be empty" toast, and no request
        // is made. The phone field is not required.
        if(TextUtils.isEmpty(feedContent)){
            Toast.makeText(getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        }else {
            showLoadingDialog();
            String mobile = getFeedMobile();
            getPresenter().feedback(DataCenter.getDataCenter().getUserID(),feedContent,mobile);
        }
    }

    public static void openFeedbackPage(Activity activity){
        Intent i = new Intent(activity,FeedbackActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void showSuccess() {
        cancelLoadingDialog();
        Toast.makeText(getApplicationContext(), "您的反馈已经收到", Toast.LENGTH_SHORT).show();
        // finish runs only on success. On error the screen stays open with the entered text, so
        // the user can submit again.
        finish();
        TrackUtils.getTrackUtils().onEvent("mine_feedback_finish");
    }

    @Override
    public void showError() {
        cancelLoadingDialog();
        Toast.makeText(getApplicationContext(), "反馈失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        String feedContent = getFeedContent();
        String feedMobile = getFeedMobile();
        if(TextUtils.isEmpty(feedContent) && TextUtils.isEmpty(feedMobile)){
            superBack();
        }else {
            showExitDialog();
        }
    }

    private void showExitDialog(){
        // Request code 0 is passed, and onPositiveClick ignores the code, so confirming always
        // leaves the screen.
        showConfirmDialog(getString(R.string.confirm_exit_feedback), R.string.sure, R.string.cancel, 0);
    }

    @Override
    protected void onPositiveClick(int code) {
        superBack();
    }

    public void superBack(){
        // Calls the inherited back handling directly, skipping this class's override, which would
        // show the dialog again.
        super.onBackPressed();
        TrackUtils.getTrackUtils().onEvent("mine_feedback_giveup");
    }
}
