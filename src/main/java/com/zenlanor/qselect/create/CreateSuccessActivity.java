/*
 * Screen shown after a question is published, offering to share it. onCreate reads the Question
 * from its intent extra and wires five share labels to onClick. onClick maps the clicked id to a
 * SHARE_MEDIA platform, records a track event, and sends a ShareAction built from ShareUtils'
 * title, text and url plus the launcher icon. Share results return through onActivityResult to
 * UMShareAPI and end in umShareListener's toasts. No presenter logic is needed here, so
 * FakePresenter fills the MVP slot.
 */
package com.zenlanor.qselect.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.utils.ShareUtils;
import com.zenlanor.quick.QuickApplication;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CreateSuccessActivity extends BaseMvpActivity<IFakeView, FakePresenter> implements IFakeView, View.OnClickListener {

  private ImageView iv_back;
  private TextView tv_share_friends;
  private TextView tv_share_qq;
  private TextView tv_share_qzone;
  private TextView tv_share_sina;
  private TextView tv_share_wechat;

  Question mQuestion;

  private void findViews() {
    iv_back = (ImageView) findViewById(R.id.iv_back);
    tv_share_wechat = (TextView) findViewById(R.id.tv_share_wechat);
    tv_share_friends = (TextView) findViewById(R.id.tv_share_friends);
    tv_share_qq = (TextView) findViewById(R.id.tv_share_qq);
    tv_share_qzone = (TextView) findViewById(R.id.tv_share_qzone);
    tv_share_sina = (TextView) findViewById(R.id.tv_share_sina);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_success);

    // openSuccessActivity is the shown way in, and it always sets this extra, so mQuestion is the
    // question just created.
    mQuestion = (Question) getIntent().getSerializableExtra(Constants.DATA_KEY_QUESTION);

    findViews();
    // A fresh progress dialog for this activity is assigned to the share SDK's static
    // Config.dialog each time the screen is created.
    Config.dialog = new Dialog(this, R.style.customDialog);
    Config.dialog.setContentView(new ProgressBar(this));
    tv_share_wechat.setOnClickListener(this);
    tv_share_friends.setOnClickListener(this);
    tv_share_qq.setOnClickListener(this);
    tv_share_qzone.setOnClickListener(this);
    tv_share_sina.setOnClickListener(this);
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * The Question travels as a Serializable extra under the same key that onCreate reads.
   */
  public static void openSuccessActivity(Activity activity, Question question) {
    Intent i = new Intent(activity, CreateSuccessActivity.class);
    i.putExtra(Constants.DATA_KEY_QUESTION, question);
    activity.startActivity(i);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding the result lets the share SDK finish the flow and call umShareListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public FakePresenter createPresenter() {
    return new FakePresenter();
  }

  @Override
  public void onClick(View v) {
    SHARE_MEDIA plaform;
    switch (v.getId()) {
    case R.id.tv_share_friends:
      plaform = SHARE_MEDIA.WEIXIN_CIRCLE;
      TrackUtils.getTrackUtils().onEvent("createfinish_share_moments");
      break;
    case R.id.tv_share_qq:
      plaform = SHARE_MEDIA.QQ;
      TrackUtils.getTrackUtils().onEvent("createfinish_share_QQ");
      break;
    case R.id.tv_share_qzone:
      plaform = SHARE_MEDIA.QZONE;
      TrackUtils.getTrackUtils().onEvent("createfinish_share_Qzone");
      break;
    case R.id.tv_share_sina:
      plaform = SHARE_MEDIA.SINA;
      TrackUtils.getTrackUtils().onEvent("createfinish_share_microblog");
      break;
    // The default branch covers tv_share_wechat and any other id that reaches this listener.
    default:
      plaform = SHARE_MEDIA.WEIXIN;
      TrackUtils.getTrackUtils().onEvent("createfinish_share_wechat");
      break;
    }
    // The attached image is always the launcher icon, whatever the platform.
    UMImage urlImage = new UMImage(this, R.mipmap.ic_launcher);
      // Any exception from building the parameters or sending the share is only printed; the user
      // sees no toast in that case.
      try {
        ShareUtils.ShareParam shareParam = ShareUtils.buildShareParam(mQuestion, true, plaform);
        new ShareAction(this).setPlatform(plaform)
            .setCallback(umShareListener)
            .withTitle(shareParam.title)
            .withText(shareParam.content)
            .withTargetUrl(shareParam.url)
            .withMedia(urlImage)
            .share();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Each callback shows a toast on the application instance, so it does not depend on this
   * activity still being shown.
   */
  protected UMShareListener umShareListener = new UMShareListener() {
    @Override
    public void onResult(SHARE_MEDIA platform) {
      Toast.makeText(QuickApplication.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
      LogUtils.d("share success!");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      t.printStackTrace();
      Toast.makeText(QuickApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
      LogUtils.d("share failed!");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      Toast.makeText(QuickApplication.getInstance(), "分享取消", Toast.LENGTH_SHORT).show();
      LogUtils.d("share cancel!");
    }
  };


}
