/*
 * Lets the user pick photos from device storage, browsing them by folder, and returns the chosen
 * file paths to the caller. onCreate resets the static selectList and photos lists, reads the
 * limit, builds the views, then runs getPhotosTask, which scans photos off the main thread into
 * mFloderMap; getPhotosSuccess then fills the grid from the "all photos" folder and builds the
 * folder list. selectList and photos are shared with PhotoPreScanActivity, which reads and edits
 * them directly, so the picker redraws its counter in onResume. Results leave through returnData
 * as a list of paths plus a need_compress flag, sent from the send button, after the preview
 * returns RESULT_OK, or after a camera capture.
 */
package com.zenlanor.photoselector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.photoselector.adapters.FloderAdapter;
import com.zenlanor.photoselector.adapters.PhotoAdapter;
import com.zenlanor.photoselector.bean.Photo;
import com.zenlanor.photoselector.bean.PhotoFloder;
import com.zenlanor.photoselector.utils.OtherUtils;
import com.zenlanor.photoselector.utils.PhotoUtils;
import com.zenlanor.photoselector.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends Activity implements PhotoAdapter.SelectClickCallBack {
    public static final String TAG = "PhotoPickerActivity";
    /**
     * Request code for the preview screen, told apart from REQUEST_CAMERA (1) in onActivityResult.
     */
    private static final int PRE_SCAN = 2;

    /**
     * Selection cap used when the caller passes no max_num extra.
     */
    public static final int DEFAULT_NUM = 9;
    public static final int REQUEST_CAMERA = 1;
    public static final String POSITION = "position";
    public static final String KEY_ORIGINAL = "original";
    public static final int YW_REQUESTCODE_MULIT_PIC_WITH_DATA = 618;
    /**
     * Result extras: the chosen paths, and whether the caller should compress them (the inverse of
     * isOriginal).
     */
    public static final String YW_RESULT_LIST = "result_list";
    public static final String YW_NEED_COMPRESS = "need_compress";

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_MUN = "max_num";
    public static final String BACK_RESULT = "back_result";
    public static final String KEY_RESULT = "picker_result";
    public static final String KEY_SCAN = "scan";


    /**
     * Shared selection: PhotoPreScanActivity adds and removes Photo entries here directly, and the
     * picker returns this list. It is recreated empty in each onCreate, so every picker starts
     * with nothing selected.
     */
    public static ArrayList<Photo> selectList;
    /**
     * Photos of the folder now shown. The grid adapter and the non-scan preview read this same
     * instance, so it is cleared and refilled, never reassigned.
     */
    public static List<Photo> photos;

    private TextView tvPhotoPreScan;
    private TextView mSend;
    private TextView mSize;
    private GridView mGridView;
    private ImageView mBack;
    private LinearLayout mPhotoPick;
    private FrameLayout mFolderPick;
    private TextView mTitle;

    /**
     * Written by doInBackground on a worker thread and read on the main thread in
     * getPhotosSuccess, after onPostExecute.
     */
    private Map<String, PhotoFloder> mFloderMap;
    private ListView mFloderListView;

    private ProgressDialog mProgressDialog;
    /**
     * File the camera app writes into; onActivityResult reads its path back.
     */
    private File mTmpFile;
    private PhotoAdapter mPhotoAdapter;
    private int mMaxNum;
    private boolean mIsShowCamera = false;
    private int mSelectMode = 0;
    /**
     * Set only from the preview's result, just before returnData turns it into need_compress.
     */
    private boolean isOriginal;


    boolean mIsFloderViewShow = false;
    boolean mIsFloderViewInit = false;
    /**
     * Slide-in and slide-out animations for the folder list, built in initAnimation and started by
     * toggle.
     */
    AnimatorSet inAnimatorSet = new AnimatorSet();
    AnimatorSet outAnimatorSet = new AnimatorSet();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);

        // These must exist before initView, because onSelectClick reads selectList.size() there.
        selectList = new ArrayList<>();
        photos = new ArrayList<>();
        // Runs before initView because it binds mSend, which onSelectClick in initView uses.
        initIntentParams();
        initView();
        // Without external storage no scan runs, so mPhotoAdapter stays null and onResume skips
        // its refresh.
        if (!OtherUtils.isExternalStorageAvailable()) {
            Toast.makeText(this, "没有SD卡！", Toast.LENGTH_SHORT).show();
        } else {
            // An AsyncTask runs only once, and this one is a field created with the activity, so
            // each picker instance scans once.
            getPhotosTask.execute();
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.photo_gridview);
        tvPhotoPreScan = (TextView) findViewById(R.id.photo_prescan);
        mPhotoPick = (LinearLayout) findViewById(R.id.photo_pick);
        mFolderPick = (FrameLayout) findViewById(R.id.folder_pick);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mSize = (TextView) findViewById(R.id.select_size_tv);
        mBack = (ImageView) findViewById(R.id.btn_back);
        // Previews only the current selection; onSelectClick makes this unclickable while the
        // selection is empty.
        tvPhotoPreScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startScan(true);
            }
        });
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Leaves a folder's photo grid and shows the folder list again.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoPick.setVisibility(View.GONE);
                mFolderPick.setVisibility(View.VISIBLE);

                mBack.setVisibility(View.INVISIBLE);
                mTitle.setText(R.string.photos);
            }
        });
        // Draws the initial empty state: send disabled, counter hidden.
        onSelectClick();
        initAnimation(mFolderPick);
    }

    private void initIntentParams() {
        // The limit is also passed to the adapter and to the preview, so both enforce the same
        // cap.
        mMaxNum = getIntent().getIntExtra(EXTRA_MAX_MUN, DEFAULT_NUM);
        mSend = (TextView) findViewById(R.id.send_tv);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the shared selection. isOriginal is only set just before the picker
                // finishes, so from this button need_compress is true.
                returnData(selectList);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the preview, which may have changed selectList, so the grid's marks and
        // the counter are redrawn.
        if (mPhotoAdapter != null) {
            mPhotoAdapter.notifyDataSetChanged();
            onSelectClick();
        }
    }

    /**
     * A load still running when the activity goes is cancelled, so getPhotosSuccess does not run,
     * and its dialog is closed.
     */
    @Override
    protected void onDestroy() {
        getPhotosTask.cancel(true);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads photos off the main thread, showing a progress dialog from onPreExecute until
     * onPostExecute.
     */
    private AsyncTask getPhotosTask = new AsyncTask() {
        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(PhotoPickerActivity.this, null, "loading...");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Folder map whose PhotoUtils.ALL_PHOTO entry holds every photo, as getPhotosSuccess
            // relies on.
            mFloderMap = PhotoUtils.getPhotos(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            getPhotosSuccess();
        }
    };

    private void getPhotosSuccess() {
        mProgressDialog.dismiss();
        photos.clear();
        // Copies into the shared list rather than replacing it, so the preview sees the same
        // instance. This assumes the map has an ALL_PHOTO entry.
        photos.addAll(mFloderMap.get(PhotoUtils.ALL_PHOTO).getPhotoList());
        mPhotoAdapter = new PhotoAdapter(getApplicationContext(), photos);
        mPhotoAdapter.setIsShowCamera(mIsShowCamera);
        mPhotoAdapter.setMaxNum(mMaxNum);
        mPhotoAdapter.setSelectClickCallBack(this);
        // Tapping a photo previews the whole current folder, starting at the adapter's current
        // position.
        mPhotoAdapter.setPhotoClickCallBack(new PhotoAdapter.PhotoClickCallBack() {
            @Override
            public void onPhotoClick() {
                startScan(false);
            }
        });
        mGridView.setAdapter(mPhotoAdapter);

        // Puts the ALL_PHOTO folder first and keeps the others in map iteration order. For
        // example, keys [Camera, ALL, Screenshots] give [ALL, Camera, Screenshots].
        List<PhotoFloder> floders = new ArrayList<PhotoFloder>();
        for (String key : mFloderMap.keySet()) {
            if (PhotoUtils.ALL_PHOTO.equals(key)) {
                floders.add(0, mFloderMap.get(key));
            } else {
                floders.add(mFloderMap.get(key));
            }
        }
        // Runs once per picker, which matters because the ViewStub inside can only be inflated
        // once.
        initFolderList(floders);
    }

    @Override
    public void onSelectClick() {
        Log.i(TAG, "onPhotoClick");
        int count = selectList.size();
        if (count > 0) {
            mSend.setEnabled(true);
            mSend.setTextColor(getResources().getColor(R.color.green_brown));
            mSize.setVisibility(View.VISIBLE);
            mSize.setText("" + count);
            tvPhotoPreScan.setClickable(true);
            tvPhotoPreScan.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            mSend.setEnabled(false);
            mSend.setTextColor(getResources().getColor(R.color.putty));
            mSize.setVisibility(View.INVISIBLE);
            tvPhotoPreScan.setClickable(false);
            tvPhotoPreScan.setTextColor(getResources().getColor(R.color.pinkish_grey));
        }
    }

    /**
     * With isScan true the preview shows only the selection; with false it shows the current
     * folder from the tapped position. The limit goes along so the preview caps the selection the
     * same way.
     */
    private void startScan(boolean isScan) {
        Intent intent = new Intent(getBaseContext(),
                PhotoPreScanActivity.class);
        if (isScan) {
            // The preview checks only that this extra is present; its value is not read.
            intent.putExtra(KEY_SCAN, KEY_SCAN);
        } else {
            intent.putExtra(POSITION, mPhotoAdapter.getCurrentPosition());
        }
        intent.putExtra(EXTRA_MAX_MUN, mMaxNum);
        startActivityForResult(intent, PRE_SCAN);
    }

    /**
     * The parameter hides the static field: the camera path passes a one-photo list instead. Each
     * Photo becomes its path, need_compress is the inverse of isOriginal, and the picker finishes
     * with RESULT_OK.
     */
    private void returnData(ArrayList<Photo> selectList) {
        Log.i(TAG, "returnData: selectList " + selectList);
        Intent intent = new Intent();
        ArrayList<String> selectedList = new ArrayList<String>();
        for (Photo photo : selectList) {
            selectedList.add(photo.getPath());
        }
        Log.i(TAG, "returnData: selectedList " + selectedList);
        intent.putStringArrayListExtra(YW_RESULT_LIST, selectedList);
        intent.putExtra(YW_NEED_COMPRESS, !isOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a second call would not find it by
     * this id.
     */
    private void initFolderList(final List<PhotoFloder> floders) {
        ViewStub floderStub = (ViewStub) findViewById(R.id.floder_stub);
        floderStub.inflate();
        mFloderListView = (ListView) findViewById(R.id.listview_floder);
        mFloderListView.setAdapter(new FloderAdapter(this, floders));
        mFloderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter, which was built from the same floders list.
                PhotoFloder floder = floders.get(position);
                selectFloder(floder);
                mPhotoPick.setVisibility(View.VISIBLE);
                mFolderPick.setVisibility(View.GONE);
                // Re-setting the adapter rebinds the grid to the refilled photos list from its
                // start.
                mGridView.setAdapter(mPhotoAdapter);
                mBack.setVisibility(View.VISIBLE);
                mTitle.setText(floder.getName());
            }
        });
    }

    /**
     * Alternates the two animator sets; mIsFloderViewShow records which one ran last.
     */
    private void toggle() {
        if (mIsFloderViewShow) {
            outAnimatorSet.start();
            mIsFloderViewShow= false;
        } else {
            inAnimatorSet.start();
            mIsFloderViewShow = true;
        }
    }

    /**
     * Fades dimLayout between alpha 0 and 0.7 while the list slides vertically between screen
     * height minus action bar height and 0, over 300 ms with a linear rate. For example, a 1920 px
     * screen with a 168 px action bar gives a 1752 px offset.
     */
    private void initAnimation(View dimLayout) {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // If the theme lacks actionBarSize, the offset is the full screen height.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        int height = ScreenUtils.getHeightInPx(this) - actionBarHeight;

        ObjectAnimator alphaInAnimator, alphaOutAnimator, transInAnimator, transOutAnimator;
        alphaInAnimator = ObjectAnimator.ofFloat(dimLayout, "alpha", 0f, 0.7f);
        alphaOutAnimator = ObjectAnimator.ofFloat(dimLayout, "alpha", 0.7f, 0f);
        transInAnimator = ObjectAnimator.ofFloat(mFloderListView, "translationY", height, 0);
        transOutAnimator = ObjectAnimator.ofFloat(mFloderListView, "translationY", 0, height);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        inAnimatorSet.play(transInAnimator).with(alphaInAnimator);
        inAnimatorSet.setDuration(300);
        inAnimatorSet.setInterpolator(linearInterpolator);
        outAnimatorSet.play(transOutAnimator).with(alphaOutAnimator);
        outAnimatorSet.setDuration(300);
        outAnimatorSet.setInterpolator(linearInterpolator);
    }

    /**
     * Swaps the shown folder in place in the shared list, so the preview's non-scan mode pages
     * through this folder.
     */
    public void selectFloder(PhotoFloder floder) {
        photos.clear();
        photos.addAll(floder.getPhotoList());
        mPhotoAdapter.setDatas(photos);
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * The camera app writes the full image into mTmpFile through EXTRA_OUTPUT; a toast shows when
     * no app can handle the capture.
     */
    private void showCamera() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera,
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture returns just that one photo, ignoring selectList.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    ArrayList<Photo> selectList = new ArrayList<Photo>();
                    selectList.add(PhotoUtils.createPhoto(mTmpFile.getAbsolutePath()));
                    returnData(selectList);
                }
            }
        } else if (requestCode == PRE_SCAN) {
            Log.i(TAG, "onActivityResult: PRE_SCAN");
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "onActivityResult: RESULT_OK");
                // The preview returns only the original flag; the selection itself is already in
                // the static selectList.
                isOriginal = data.getBooleanExtra(KEY_ORIGINAL, false);
                returnData(PhotoPickerActivity.selectList);
            }
        }
    }
}
