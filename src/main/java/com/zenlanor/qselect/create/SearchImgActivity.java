/*
 * Screen that searches images by keyword through a presenter and shows them in a two-column
 * staggered grid that loads more pages near the end of a scroll. Tapping an image downloads it to
 * the external cache directory, and the screen then finishes and returns the file path under
 * RESULT_DATA_SEARCH_IMG_PATH. The download runs on ImgDownLoadThread, which reports to mHanlder
 * on the main thread. If the original image fails, the thumbnail is downloaded under the same file
 * name. If the thumbnail fails too, an error toast is shown.
 */
package com.zenlanor.qselect.create;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.NetWorkReceiver;
import com.zenlanor.qselect.base.utils.KeyboardUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.model.NetImage;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.qselect.widget.SearchEditText;
import com.zenlanor.quick.QuickApplication;
import com.umeng.socialize.utils.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SearchImgActivity extends BaseMvpActivity<ISearchImgView, SearchImgPresenter> implements
		ISearchImgView, TextView.OnEditorActionListener, NetImageAadapter.OnImgClickListener {

	@Bind(R.id.v_root)
	RelativeLayout v_root;
	@Bind(R.id.rv_imgs)
	RecyclerView rv_imgs;
	@Bind(R.id.set_search)
	SearchEditText set_search;
	@Bind(R.id.fl_content)
	FrameLayout fl_content;

	StaggeredGridLayoutManager mLayoutManager;

	NetImageAadapter mNetImageAdapter;

	ProgressDialog mDialog;
	/**
	 * Last tapped image, kept so its thumbnail can be fetched if the original fails.
	 */
	NetImage mClickNetImg;
	/**
	 * Last searched keyword with spaces removed; the scroll listener reuses it to fetch later
	 * pages.
	 */
	String mCurKey;

	static final int MSG_DOWNLOAD_BEGIN = 1;
	static final int MSG_DOWNLOAD_SUCCESS = 2;
	static final int MSG_DOWNLOAD_FAILED_ORGIN = 3;
	static final int MSG_DOWNLOAD_FAILED_PREVIEW = 4;
	/**
	 * Written by the download thread and read by downloadSuccess on the main thread after the
	 * success message.
	 */
	String mDownloadImgPath;

	/**
	 * Built on the main thread during construction, so messages from the download thread are
	 * handled on the UI thread.
	 */
	Handler mHanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_BEGIN:
				mDialog.show();
				break;
			case MSG_DOWNLOAD_SUCCESS:
				downloadSuccess();
				break;
			case MSG_DOWNLOAD_FAILED_ORGIN:
				if (mClickNetImg != null)
					new ImgDownLoadThread(mClickNetImg.thumb, (String) msg.obj,
							false).start();
				break;
			case MSG_DOWNLOAD_FAILED_PREVIEW:
				mDialog.dismiss();
				Throwable e = (Throwable) msg.obj;
				Toast.makeText(QuickApplication.getInstance(),
						ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};

	private void downloadSuccess() {
		mDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra(Constants.RESULT_DATA_SEARCH_IMG_PATH, mDownloadImgPath);
		// ImageSelecter.onBackFromSerach reads this path to start cropping.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchimg);
		// Created before any download can post MSG_DOWNLOAD_BEGIN.
		mDialog = new ProgressDialog(this);
		initView();
	}

	private void initView() {
		// Two vertical columns, matching the adapter's half-window cell width.
		mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		rv_imgs.setHasFixedSize(false);
		rv_imgs.setLayoutManager(mLayoutManager);

		set_search.getEditText().setOnEditorActionListener(this);
		rv_imgs.addOnScrollListener(mLoadMoreListener);
	}

	protected void loadImgs(String key, boolean newRequest) {
		if (newRequest) {
			// Only a new search shows the full loading state; loading more pages keeps the grid
			// visible.
			changeViewStatus(fl_content, VIEW_STATUS_LOADING);
		}
		getPresenter().loadImages(key, newRequest);
	}

	@Override
	public SearchImgPresenter createPresenter() {
		return new SearchImgPresenter();
	}

	@Override
	public void disableLoadMore() {
		Toast.makeText(QuickApplication.getInstance(), "已经没有更多图片了", Toast.LENGTH_SHORT).show();
		rv_imgs.removeOnScrollListener(mLoadMoreListener);
	}

	@Override
	public void enableLoadMore() {
		// All listeners are cleared first so mLoadMoreListener is never registered twice.
		rv_imgs.clearOnScrollListeners();
		rv_imgs.addOnScrollListener(mLoadMoreListener);
	}

	@Override
	public void onGetNetImgs(List<NetImage> imgs, boolean isNewRequest) {
		changeViewStatus(fl_content, VIEW_STATUS_SUCCESS);
		// The adapter is created on the first result, so it stays null until results arrive.
		if (mNetImageAdapter == null) {
			mNetImageAdapter = new NetImageAadapter();
			rv_imgs.setAdapter(mNetImageAdapter);
			mNetImageAdapter.setOnImgClickListener(this);
		}

		if (isNewRequest) {
			// A new search scrolls to the top and replaces the list; later pages are appended.
			rv_imgs.scrollToPosition(0);
			mNetImageAdapter.resetImages(imgs);
		} else {
			mNetImageAdapter.addNetImages(imgs);
		}
	}

	@Override
	public void onGetNetImgsFailed(Throwable e, boolean isNewRequest) {
		// A failed new search replaces the content with an error state, with its own icon and text
		// for network errors; a failed extra page only shows a toast, so loaded images stay.
		if (isNewRequest) {
			if (ThrowableUtils.isNetWorkError(e)) {
				changeViewStatus(fl_content, VIEW_STATUS_FAILED,
						R.drawable.icon_no_network, "当前网络不可用");
			} else {
				changeViewStatus(fl_content, VIEW_STATUS_FAILED);
			}

		} else {
			Toast.makeText(SearchImgActivity.this, "加载失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@OnClick(R.id.iv_back)
	public void onViewClick(View v) {
		onBackPressed();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Every space is removed, e.g. " red car " becomes "redcar"; input made only of spaces
			// becomes empty and is rejected below.
			mCurKey = set_search.getEditText().getText().toString()
					.replace(" ", "");
			if (mCurKey.length() == 0) {
				Toast.makeText(QuickApplication.getInstance(), "不能是纯空格哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				KeyboardUtils.hideKeyboard(set_search.getEditText());
				loadImgs(mCurKey, true);
				TrackUtils.getTrackUtils().onEvent("create_search");
			}
			// The search action counts as handled even when rejected; other actions return false
			// and get default handling.
			handle = true;
		}
		return handle;
	}

	@Override
	public void onImgClick(View v, NetImage img) {
		mClickNetImg = img;

		// The file name is the text after the last '/', e.g. "a/b/pic.jpg" gives "pic.jpg"; with
		// no '/' the whole string is used.
		final String name = img.orgImg.substring(
				img.orgImg.lastIndexOf("/") + 1, img.orgImg.length());

		Log.i("test", "Search Img item click :" + img);
		Log.i("test", "download img name:" + name);

		boolean enable = NetWorkReceiver.isNetAvailable();
		Log.i("test", "image click -- net work enable?" + enable);
		if (enable) {
			// isOrgin true marks this as the original image, so a failure falls back to the
			// thumbnail.
			new ImgDownLoadThread(img.orgImg, name, true).start();
		} else {
			Toast.makeText(QuickApplication.getInstance(), "网络异常，请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}

		TrackUtils.getTrackUtils().onEvent("create_search_image");

	}

	public class ImgDownLoadThread extends Thread {

		URL _url;
		String _name;
		boolean _isOrgin;

		public ImgDownLoadThread(String url, String name, boolean isOrgin) {
			// If the URL is malformed, _url stays null; run then throws at openConnection and
			// takes the failure path.
			try {
				_url = new URL(url);
			} catch (Exception e) {
			}
			_name = name;
			_isOrgin = isOrgin;
		}

		@Override
		public void run() {
			mHanlder.sendEmptyMessage(MSG_DOWNLOAD_BEGIN);
			InputStream in = null;
			OutputStream out = null;
			try {
				// File goes straight into the app's external cache directory under the given name.
				mDownloadImgPath = QuickApplication.getInstance()
						.getExternalCacheDir() + "/" + _name;
				HttpURLConnection conn = (HttpURLConnection) _url
						.openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				int code = conn.getResponseCode();
				// A response other than 200 is thrown so it takes the same failure path as I/O
				// errors.
				if (code != HttpURLConnection.HTTP_OK) {
					throw new RuntimeException("reponse code error:" + code);
				}

				in = conn.getInputStream();
				out = new FileOutputStream(mDownloadImgPath);
				byte[] temp = new byte[1024];
				int len;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((len = in.read(temp)) != -1) {
					out.write(temp, 0, len);
				}

				mHanlder.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("test", "download pic error:" + e.getMessage());
				// The message carries the file name for the thumbnail retry, or the exception for
				// the error toast.
				Message msg = Message.obtain();
				// 原图下载失败时改用缩略图重试
				if (_isOrgin) {
					msg.what = MSG_DOWNLOAD_FAILED_ORGIN;
					msg.obj = _name;
				} else {
					msg.what = MSG_DOWNLOAD_FAILED_PREVIEW;
					msg.obj = e;
				}

				mHanlder.sendMessage(msg);
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Exception e2) {
					}
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

	public RecyclerView.OnScrollListener mLoadMoreListener = new RecyclerView.OnScrollListener() {

		// 滑动时判断是否已滑到最后几个，是则加载更多
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// One last visible position per column; the larger one is the furthest item shown.
			int[] lastPositions = new int[2];
			mLayoutManager.findLastVisibleItemPositions(lastPositions);

			int lastVisiteItem = Math.max(lastPositions[0], lastPositions[1]);

			// With 20 items this fires once the last visible index is 18 or 19; isLoadingMore
			// stops repeat requests while a page is still loading.
			if (lastVisiteItem > mNetImageAdapter.getItemCount() - 3
					&& !getPresenter().isLoadingMore()) {
				Toast.makeText(QuickApplication.getInstance(), "正在为您加载更多",
						Toast.LENGTH_SHORT).show();
				getPresenter().loadImages(mCurKey, false);
			}
		}
	};

	@Override
	protected void onErrorToReload() {
		// Reloads from the raw field text, so unlike mCurKey it still contains any spaces.
		loadImgs(set_search.getEditText().getText().toString(), true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		TrackUtils.getTrackUtils().onEvent("create_library_giveup");
	}

}
