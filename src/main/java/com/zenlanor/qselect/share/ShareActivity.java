/*
 * Shows a share sheet over a blurred snapshot of the calling screen and hands the chosen platform
 * to the Umeng ShareAction. openSharePage captures and blurs the caller's window, then starts this
 * activity with the bitmap, the question and a source code as extras. The first window focus plays
 * the entrance animation. onClick builds the share from the question extra and records a tracking
 * event keyed by source and platform. umShareListener reports the outcome and, on success, closes
 * through onBackPressed, which plays the exit animation and finishes after the same 250 ms.
 */
package com.zenlanor.qselect.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.Blur;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.utils.ShareUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

/**
 * 分享页
 */
public class ShareActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_content;
	private ImageView iv_front, iv_bg;
	private TextView tv_share_wechat, tv_share_friends, tv_share_qq,
			tv_share_qzone,tv_share_sina;

	SystemBarTintManager mTintManager;
	private ImageView iv_close;
	View v_root;
	
	/**
	 * Stays true until the first focus gain, so the entrance animation runs once per instance even
	 * when focus comes back after dialogs or other apps.
	 */
	boolean mFirst = true;
	/**
	 * Values carried by the REQUEST_DATE_SHARE_SOURCE extra; NONE is the default when the extra is
	 * absent, and it makes onClick skip its tracking event.
	 */
	public static final int SHARE_SOURCE_NONE = -1;
	public static final int SHARE_SOURCE_HOME = 1;
	public static final int SHARE_SOURCE_GROUP = 2;
	public static final int SHARE_SOURCE_TOPIC = 3;
	int mShareSource;
	
	private void findViews() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_front = (ImageView) findViewById(R.id.iv_front);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_share_wechat = (TextView) findViewById(R.id.tv_share_wechat);
		tv_share_friends = (TextView) findViewById(R.id.tv_share_friends);
		tv_share_qq = (TextView) findViewById(R.id.tv_share_qq);
		tv_share_qzone = (TextView) findViewById(R.id.tv_share_qzone);
		tv_share_sina = (TextView) findViewById(R.id.tv_share_sina);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		v_root = findViewById(R.id.v_root);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= 19) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintColor(getResources().getColor(
					R.color.no_color));
			// 使用颜色资源
			mTintManager.setStatusBarTintEnabled(true);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mShareSource = getIntent().getIntExtra(Constants.REQUEST_DATE_SHARE_SOURCE, SHARE_SOURCE_NONE);
		if (mShareSource == SHARE_SOURCE_TOPIC) {
			TrackUtils.getTrackUtils().onEvent("theme_share");
		}
		findViews();
		initViews();
	}

	private void initViews() {
		// Replaces the share library's static Config.dialog with a dialog that holds only a
		// spinner, built on this activity each time the views are initialised.
		Config.dialog = new Dialog(this, R.style.customDialog);
		Config.dialog.setContentView(new ProgressBar(this));
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_share_wechat.setOnClickListener(this);
		tv_share_friends.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_sina.setOnClickListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// doInAnim reads view heights, so it waits for focus instead of running in onCreate, where
		// views report zero height before layout.
		if (hasFocus && mFirst) {
			mFirst = false;
			doInAnim();
		}
	}

	private void doInAnim() {
		Bitmap bm = getIntent().getParcelableExtra(Constants.DATA_KEY_SHARE_BG);
		iv_bg.setAlpha(0);
		iv_bg.setImageBitmap(bm);
		
		// The fraction runs from 0 to 1 over 300*5/6 = 250 ms, the same delay onBackPressed waits
		// before finishing.
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
		anim.setDuration(300*5/6);
		anim.start();
		
		final int windowH = v_root.getHeight();
		final int contentH = ll_content.getHeight();
		
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = animation.getAnimatedFraction();
				iv_bg.setAlpha(v);
				iv_front.setAlpha(v);
				// The panel starts one window height down and rises by its own height. With
				// windowH 1920 and contentH 600 it moves from 1920 to 1320 and passes 1620 at
				// fraction 0.5.
				ll_content.setTranslationY(windowH - contentH * v);
			}
		});
		// The start state is applied before the views are made visible, so they first appear
		// transparent and below the window.
		ll_content.setTranslationY(windowH);
		ll_content.setVisibility(View.VISIBLE);
		iv_front.setAlpha(0);
		iv_front.setVisibility(View.VISIBLE);
	}
	
	private void doOutAnim() {
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
		anim.setDuration(300*5/6);
		anim.start();
		
		final int windowH = v_root.getHeight();
		final int contentH = ll_content.getHeight();
		
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = animation.getAnimatedFraction();
				iv_bg.setAlpha(1-v);
				iv_front.setAlpha(1-v);
				// Mirrors the entrance: translation goes from windowH - contentH back to windowH
				// (1320 to 1920 in the example above) while both images fade out.
				ll_content.setTranslationY(windowH - contentH + contentH * v);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Nothing waits on the animation through a listener; finish is posted on iv_bg after the
		// same 250 ms the animation lasts.
		doOutAnim();
		iv_bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 300*5/6);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero resources for both transitions drop the system animation, since doOutAnim has
		// already faded and slid the views.
		overridePendingTransition(0, 0);
	}

	/**
	 * Success closes the page and, for topic shares, records theme_share_finish. Errors and
	 * cancels only show a toast and log, so the sheet stays open for another try.
	 */
	protected UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(QselectApplication.getInstance(), "分享成功", Toast.LENGTH_SHORT)
					.show();
			LogUtils.d("share success!");
			onBackPressed();
			if (mShareSource == SHARE_SOURCE_TOPIC) {
				TrackUtils.getTrackUtils().onEvent("theme_share_finish");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			t.printStackTrace();
			Toast.makeText(QselectApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT)
					.show();
			LogUtils.d("share failed!");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(QselectApplication.getInstance(), "分享取消", Toast.LENGTH_SHORT)
					.show();
			LogUtils.d("share cancel!");
		}
	};

	@Override
	protected void onActivityResult(int req, int ret, Intent data) {
		super.onActivityResult(req, ret, data);
		// Forwards every result to UMShareAPI so the share library receives results of activities
		// it launched during a share.
		UMShareAPI.get(ShareActivity.this).onActivityResult(req, ret, data);
	}

	@Override
	public void onClick(View v) {
		SHARE_MEDIA media = null;
		String umTrackEvent =null;
		
		// The default label shares the first branch, so any view id not listed is treated as the
		// first platform.
		switch (v.getId()) {
		case R.id.tv_share_wechat:
		default:
			media = SHARE_MEDIA.WEIXIN;
			umTrackEvent = "_share_wechat";
			break;
		case R.id.tv_share_friends:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			umTrackEvent = "_share_moments";
			break;
		case R.id.tv_share_qq:
			media = SHARE_MEDIA.QQ;
			umTrackEvent = "_share_QQ";
			break;
		case R.id.tv_share_qzone:
			media = SHARE_MEDIA.QZONE;
			umTrackEvent = "_share_Qzone";
			break;
		case R.id.tv_share_sina:
			media = SHARE_MEDIA.SINA;
			umTrackEvent = "_share_microblog";
			break;
		}
		
		// The attached image is always the launcher icon; the title, text and link come from
		// ShareUtils.buildShareParam using the question extra.
		UMImage image = new UMImage(this, R.mipmap.ic_launcher);
		
		// Any exception while building or sending the share is printed and swallowed, and the
		// tracking below still runs.
		try {
			Serializable question = getIntent().getSerializableExtra(Constants.DATA_KEY_QUESTION);
			ShareUtils.ShareParam share = ShareUtils.buildShareParam(question, false, media);
			new ShareAction(this)
					.setPlatform(media)
					.setCallback(umShareListener)
					.withTitle(share.title).withText(share.content)
					.withMedia(image).withTargetUrl(share.url).share();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The event name is the source prefix plus the platform suffix. A group-source tap on the
		// QQ view records "community_share_QQ"; SHARE_SOURCE_NONE or an unknown source records
		// nothing.
		String mTrackEvent = null;
		if (mShareSource == SHARE_SOURCE_HOME) {
			mTrackEvent = "home";
		}
		if (mShareSource == SHARE_SOURCE_GROUP) {
			mTrackEvent = "community";
		}
		if (mShareSource == SHARE_SOURCE_TOPIC) {
			mTrackEvent = "theme";
		}
		if (mTrackEvent != null) {
			TrackUtils.getTrackUtils().onEvent(mTrackEvent + umTrackEvent);
		}
	}
	
	/**
	 * destroyDrawingCache before getDrawingCache forces a fresh capture of the caller's decor
	 * view. The copy is scaled to one eighth per side (1080x1920 becomes 135x240) before a radius
	 * 12 blur, so the bitmap extra stays small. The new page opens with no system transition.
	 */
	public static void openSharePage(Activity act, Serializable question, int source) {
		Intent intent = new Intent(QselectApplication.getInstance(), ShareActivity.class);
		act.getWindow().getDecorView().setDrawingCacheEnabled(true);
		act.getWindow().getDecorView().destroyDrawingCache();
		Bitmap bmp = act.getWindow().getDecorView().getDrawingCache();
		Bitmap scale = Bitmap.createScaledBitmap(bmp, bmp.getWidth()/8, bmp.getHeight()/8, true);
		// Turning the cache off again frees the full-size capture once the small copy is made.
		act.getWindow().getDecorView().setDrawingCacheEnabled(false);
		Bitmap blur = Blur.fastblur(QselectApplication.getInstance(), scale, 12);
		intent.putExtra(Constants.DATA_KEY_SHARE_BG, blur);
		intent.putExtra(Constants.DATA_KEY_QUESTION, question);
		intent.putExtra(Constants.REQUEST_DATE_SHARE_SOURCE, source);
		act.startActivity(intent);
		act.overridePendingTransition(0, 0);
	}
}
