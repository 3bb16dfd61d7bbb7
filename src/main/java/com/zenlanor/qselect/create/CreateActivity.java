/*
 * Screen where the user types a question, attaches two option images and publishes the result. A
 * tap on either select label records its id in mClickId and opens a PickDialog. The chosen source
 * goes to an ImageSelecter, whose result arrives through onActivityResult and then
 * onSelectImgBack, which fills the matching slot and stores its Uri. The commit button is
 * re-checked after every text edit and every image. Commit hands the text and both Uris to
 * CreatePresenter, whose begin, success and failure callbacks drive a progress dialog, a toast and
 * the move to CreateSuccessActivity.
 */
package com.zenlanor.qselect.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.dialog.PickDialog;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Question;

import de.greenrobot.event.EventBus;

public class CreateActivity extends BaseMvpActivity<ICreateView, CreatePresenter> implements ICreateView,
		PickDialog.OnPickTypeSelectedListener, ImageSelecter.ImagePickListener {

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.bt_commit)
	Button bt_commit;

	@Bind(R.id.iv_option_1)
	ImageView iv_option_1;
	@Bind(R.id.iv_option_2)
	ImageView iv_option_2;

	@Bind(R.id.tv_select_1)
	TextView tv_select_1;
	@Bind(R.id.tv_select_2)
	TextView tv_select_2;
	@Bind(R.id.fl_option_1)
	FrameLayout fl_option_1;
	@Bind(R.id.fl_option_2)
	FrameLayout fl_option_2;

	@Bind(R.id.et_question)
	EditText et_question;

	PickDialog mPickDialog;

	/**
	 * Uris of the picked option images; each stays null until its slot is filled, and both must be
	 * set before commit is enabled.
	 */
	Uri mOption1Uri;
	Uri mOption2Uri;
	/**
	 * Last source chosen in the pick dialog, read by onSelectImgBack to tell a search result apart
	 * from the others.
	 */
	int mCurPickType;
	/**
	 * Id of the select label that opened the dialog; it decides which slot the next image result
	 * fills.
	 */
	int mClickId;

	/**
	 * Progress dialog built on the first create request and reused for later ones.
	 */
	Dialog mProDialog;

	ImageSelecter mImageSelecter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create);
		initViews();
		// Created after initViews with this activity as its pick listener; onActivityResult
		// forwards into it, so it must exist before any result comes back.
		mImageSelecter = new ImageSelecter(180, 291, this);
	}

	private void initViews() {
		iv_back.setOnClickListener(mListener);
		// Each option frame is half the window wide and width / 0.62 tall; for example, a 1080 px
		// window gives 540 wide and (int)(540 / 0.62) = 870 tall.
		int width = WindowUtils.getWindowWidth() / 2;
		int height = (int) (width / 0.62);
		ViewGroup.LayoutParams lp1 = fl_option_1.getLayoutParams();
		lp1.width = width;
		lp1.height = height;
		fl_option_1.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = fl_option_2.getLayoutParams();
		lp2.width = width;
		lp2.height = height;
		fl_option_2.setLayoutParams(lp2);

		tv_select_1.setOnClickListener(mListener);
		tv_select_2.setOnClickListener(mListener);
		bt_commit.setOnClickListener(mListener);
		// Re-runs checkCommitEnable after every edit, so the button follows the typed text as well
		// as the images.
		et_question.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkCommitEnable();
			}
		});
	}

	View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.bt_commit:
				createQuestion();
				TrackUtils.getTrackUtils().onEvent("create_publish");
				break;
			// The slot is recorded before the dialog opens because the picked image only comes
			// back later through onSelectImgBack.
			case R.id.tv_select_1:
				mClickId = R.id.tv_select_1;
				openPickView();
				TrackUtils.getTrackUtils().onEvent("create_addimage");
				break;
			case R.id.tv_select_2:
				mClickId = R.id.tv_select_2;
				openPickView();
				TrackUtils.getTrackUtils().onEvent("create_addimage");
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		TrackUtils.getTrackUtils().onEvent("create_giveup");
	}

	private void createQuestion() {
		// Only ASCII spaces are stripped, using the same rule as checkCommitEnable, so the text
		// sent matches the text the button check saw.
		getPresenter().createQuestion(et_question.getText().toString().replace(" ", ""), mOption1Uri, mOption2Uri);
	}

	private void openPickView() {
		// The dialog is built once and kept, so repeated picks reuse the same instance and
		// listener.
		if (mPickDialog == null) {
			mPickDialog = new PickDialog(this);
			mPickDialog.setOnPickTypeSelectedListener(this);
		}
		mPickDialog.show();
	}

	@Override
	public CreatePresenter createPresenter() {
		return new CreatePresenter();
	}

	/**
	 * 启动创建界面
	 * 
	 * @param act
	 */
	public static void openCreateActivity(Activity act) {
		act.startActivity(new Intent(act, CreateActivity.class));
	}

	@Override
	public void onPickTypeSelected(int type) {
		// 1: album, 2: camera, 3: online library
		switch (type) {
		case PickDialog.PICK_TYPE_PHTOT:
			mImageSelecter.selectFromPhoto();
			TrackUtils.getTrackUtils().onEvent("create_album");
			break;
		case PickDialog.PICK_TYPE_CAMERA:
			mImageSelecter.selectFromCamera();
			TrackUtils.getTrackUtils().onEvent("create_camera");
			break;
		case PickDialog.PICK_TYPE_SEARCH:
			mImageSelecter.selectFromSerach();
			TrackUtils.getTrackUtils().onEvent("create_library");
			break;
		}
		// Stored even when type matches none of the cases, which only affects the search check in
		// onSelectImgBack.
		mCurPickType = type;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, and ImageSelecter decides which request codes belong to it.
		mImageSelecter.onImgResult(requestCode, resultCode, data);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onSelectImgBack(Uri cutUri) {
		// A null Uri leaves both slots, their Uris and the button unchanged.
		if (cutUri != null) {
			if (mCurPickType == PickDialog.PICK_TYPE_SEARCH) {
				TrackUtils.getTrackUtils().onEvent("create_cutfinish");
			}
			if (mClickId == R.id.tv_select_1) {
				iv_option_1.setImageURI(cutUri);
				// INVISIBLE rather than GONE keeps the label's space in the layout while the image
				// shows.
				tv_select_1.setVisibility(View.INVISIBLE);
				mOption1Uri = cutUri;
				checkCommitEnable();
			}
			if (mClickId == R.id.tv_select_2) {
				iv_option_2.setImageURI(cutUri);
				tv_select_2.setVisibility(View.INVISIBLE);
				mOption2Uri = cutUri;
				checkCommitEnable();
			}
		}
	}

	private void checkCommitEnable() {
		// For example, "a b" becomes "ab" and counts as text, while "   " becomes "" and keeps the
		// button disabled; both Uris must also be non-null.
		boolean enable = !TextUtils.isEmpty(et_question.getText().toString().replace(" ", "")) && mOption1Uri != null && mOption2Uri != null;
		bt_commit.setEnabled(enable);
	}

	@Override
	public void onCreateQuestionBegin() {
		if (mProDialog == null) {
			mProDialog = new Dialog(this, R.style.customDialog);
			mProDialog.setContentView(new ProgressBar(this));
		}
		mProDialog.show();
	}

	@Override
	public void onCreateQuestionSucces(Question question) {
		// Relies on onCreateQuestionBegin having run first, which the presenter does before
		// uploading, so mProDialog is not null here.
		mProDialog.dismiss();
		Toast.makeText(QselectApplication.getInstance(), "创建成功", Toast.LENGTH_SHORT).show();
		// After finishing, the screen opens the success screen for the same question and posts a
		// QuestionEvent so that other subscribers learn of it.
		finish();
		CreateSuccessActivity.openSuccessActivity(this, question);

		EventBus.getDefault().post(new QuestionEvent(true, question, -1));
	}

	@Override
	public void onCreateQuetionFailed(Throwable e) {
		// The screen stays open with its text and images, so the user can commit again.
		mProDialog.dismiss();
		Toast.makeText(QselectApplication.getInstance(), "创建失败", Toast.LENGTH_SHORT).show();
	}
}
