/*
 * Shows photos full screen in a swipeable pager, letting the user select or deselect each one and
 * choose whether to send originals. It edits PhotoPickerActivity's static selectList directly, so
 * the picker sees changes when it resumes. With KEY_SCAN it pages a snapshot of the selection, so
 * deselecting leaves the page in place; otherwise it pages the picker's photos list. Send returns
 * RESULT_OK carrying only the original flag, and the picker then returns its selectList.
 */
package com.zenlanor.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.photoselector.adapters.PhotoPreScanAdapter;
import com.zenlanor.photoselector.bean.Photo;
import com.zenlanor.photoselector.utils.PhotoUtils;
import com.zenlanor.photoselector.viewpager.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreScanActivity extends Activity {

    private TextView tvSend;
    private TextView tvOriginal;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivOriginal;
    private ImageView ivSelect;
    private TextView tvSelectSize;

    /**
     * Index into mPhotoList of the page shown, kept current by PhotoScanListener.
     */
    private int currentPosition = 0;

    private List<Photo> mPhotoList;
    /**
     * Can change only while something is selected; it is returned to the picker.
     */
    private boolean isOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_prescan);

        initData();
        initView();
        initListener();

    }

    private void initData() {
        isOriginal = false;
        // Copies the selection so pages don't vanish when photos are deselected here; without
        // KEY_SCAN it shares the picker's folder list instance.
        if (getIntent().hasExtra(PhotoPickerActivity.KEY_SCAN)) {
            mPhotoList = new ArrayList<>();
            mPhotoList.addAll(PhotoPickerActivity.selectList);
        } else {
            mPhotoList = PhotoPickerActivity.photos;
        }

        // -1 means no position was passed, which falls back to 0. For example, tapping the fifth
        // photo passes 4, so page 4 opens titled "5/N".
        int requestedPosition = -1;
        if (getIntent().hasExtra(PhotoPickerActivity.POSITION)) {
            requestedPosition = getIntent().getIntExtra(PhotoPickerActivity.POSITION, -1);
        }
        if (requestedPosition == -1) {
            currentPosition = 0;
        } else {
            currentPosition = requestedPosition;
        }
    }

    private void initView() {
        tvSend = (TextView) findViewById(R.id.send_tv);
        tvOriginal = (TextView) findViewById(R.id.original_tv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivOriginal = (ImageView) findViewById(R.id.original_iv);
        ivSelect = (ImageView) findViewById(R.id.image_view_select);
        // Needs mPhotoList to be non-empty; the picker's preview button is unclickable while the
        // selection is empty.
        ivSelect.setSelected(PhotoPickerActivity.selectList.contains(mPhotoList.get(currentPosition)));
        tvSelectSize = (TextView) findViewById(R.id.select_size_tv);
        MultiTouchViewPager mPageVp = (MultiTouchViewPager) findViewById(R.id.vp_select_photos);
        mPageVp.setAdapter(new PhotoPreScanAdapter(this, mPhotoList));
        mPageVp.addOnPageChangeListener(new PhotoScanListener());
        // Title, counter and original label are then drawn from currentPosition directly rather
        // than waiting for a page callback.
        mPageVp.setCurrentItem(currentPosition);
        resetTitle();
        resetSend();
        resetOriginal();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send does nothing while the selection is empty.
                if (PhotoPickerActivity.selectList.size() > 0) {
                    returnData();
                }
            }
        });
        ivOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original flag toggles only while at least one photo is selected.
                if (PhotoPickerActivity.selectList.size() > 0) {
                    isOriginal = !isOriginal;
                    resetOriginal();
                }
            }
        });

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles whether the current page's photo is in the shared selection.
                if (PhotoPickerActivity.selectList.contains(mPhotoList.get(currentPosition))) {
                    ivSelect.setSelected(false);
                    PhotoPickerActivity.selectList.remove(mPhotoList.get(currentPosition));
                } else {
                    // Caps the selection at the picker's max_num, DEFAULT_NUM (9) without it.
                    if (PhotoPickerActivity.selectList.size() >= getIntent().getIntExtra(PhotoPickerActivity.EXTRA_MAX_MUN, PhotoPickerActivity.DEFAULT_NUM)){
                        Toast.makeText(PhotoPreScanActivity.this,R.string.msg_maxi_capacity,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ivSelect.setSelected(true);
                    PhotoPickerActivity.selectList.add(mPhotoList.get(currentPosition));
                }
                // Both labels depend on the selection: the count badge and the summed size in the
                // original label.
                resetSend();
                resetOriginal();
            }
        });
    }

    private void resetTitle() {
        // The title is 1-based, so position 0 of 12 photos shows "1/12".
        tvTitle.setText((currentPosition + 1) + "/" + mPhotoList.size());
    }

    private void resetOriginal() {
        ivOriginal.setSelected(isOriginal);
        if (isOriginal) {
            // Shows the total size of the whole selection, not just the current photo.
            tvOriginal.setText("原图(" + getPhotoSize() + ")");
            tvOriginal.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            tvOriginal.setText("原图");
            tvOriginal.setTextColor(getResources().getColor(R.color.pinkish_grey));
        }

    }

    private void resetSend() {
        int mCount = PhotoPickerActivity.selectList.size();
        if (mCount == 0) {
            tvSelectSize.setVisibility(View.INVISIBLE);
            tvSend.setTextColor(getResources().getColor(R.color.putty));
        } else {
            tvSelectSize.setVisibility(View.VISIBLE);
            tvSelectSize.setText("" + mCount);
            tvSend.setTextColor(getResources().getColor(R.color.green_brown));
        }
    }

    /**
     * Only the flag is returned; the picker reads the selection from its static list.
     */
    private void returnData() {
        Intent intent = new Intent();
        intent.putExtra(PhotoPickerActivity.KEY_ORIGINAL, isOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoScanListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            resetTitle();
            // Keeps the check mark in step with the newly shown page.
            ivSelect.setSelected(PhotoPickerActivity.selectList.contains(mPhotoList.get(currentPosition)));
            resetOriginal();
        }

    }

    /**
     * Sums getSize over every selected photo, for example 1000 + 2000 = 3000, then formats the
     * total with PhotoUtils.FormetFileSize.
     */
    private String getPhotoSize() {
        long s = 0;
        for (Photo photo : PhotoPickerActivity.selectList) {
            s += photo.getSize();
        }
        return PhotoUtils.FormetFileSize(s);
    }
}
