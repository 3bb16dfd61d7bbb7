/*
 * Drives the picker's photo grid: getView binds each Photo's thumbnail and check mark from the
 * static PhotoPickerActivity.selectList. That list is shared across the picker and read again on
 * every bind. A tap on a photo stores its position before the photo callback runs, so the callback
 * can read it through getCurrentPosition. A tap on the check mark changes the selection, then
 * refreshes the mark and calls the select callback. Both callbacks must be set before the user can
 * tap, and setMaxNum should be called too.
 */
package com.zenlanor.photoselector.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanor.photoselector.PhotoPickerActivity;
import com.zenlanor.photoselector.R;
import com.zenlanor.photoselector.bean.Photo;

import java.util.List;

/**
 * The picker's grid. A tap on a photo's check mark adds it to or removes it from
 * PhotoPickerActivity.selectList, up to the maximum; a tap on the photo itself opens the preview
 * at its position.
 */
public class PhotoAdapter extends BaseAdapter {

    public interface SelectClickCallBack {
        void onSelectClick();
    }

    public interface PhotoClickCallBack {
        void onPhotoClick();
    }

    private Context mContext;
    private List<Photo> mDatas;
    /**
     * The picker always passes false (nothing sets its mIsShowCamera), so no camera cell is drawn.
     */
    private boolean mIsShowCamera;
    /**
     * Selection limit, 0 by default. At 0 every add is refused, since size() >= 0 always holds.
     */
    private int mMaxNum;
    /**
     * Written by the photo tap listener just before mPhotoClickCallBack runs.
     */
    private int mCurrentPosition;
    private SelectClickCallBack mSelectClickCallBack;
    private PhotoClickCallBack mPhotoClickCallBack;

    public PhotoAdapter(Context context, List<Photo> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setIsShowCamera(boolean isShowCamera) {
        mIsShowCamera = isShowCamera;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void setSelectClickCallBack(SelectClickCallBack callBack) {
        mSelectClickCallBack = callBack;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        mPhotoClickCallBack = callBack;
    }

    /**
     * The position of the photo tapped last.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Replaces the list reference only; the grid shows the new list once the caller calls
     * notifyDataSetChanged.
     */
    public void setDatas(List<Photo> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Photo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
        }
        final Photo photo = getItem(position);
        SimpleDraweeView ivPhoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_photo);
        final ImageView ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
        ivPhoto.setImageURI(Uri.parse("file://" + photo.getPath()));
        // Membership goes through Photo.equals, which compares paths, so a file is checked in
        // every folder it appears in.
        ivSelect.setSelected(PhotoPickerActivity.selectList.contains(photo));
        // Both listeners are replaced on every bind, so a recycled cell always acts on the photo
        // and position it now shows.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback, which reads it back through getCurrentPosition.
                mCurrentPosition = position;
                mPhotoClickCallBack.onPhotoClick();
            }
        });
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already selected photo is removed. A new one is added only while fewer than
                // mMaxNum are selected. For example, with mMaxNum 9 and 9 selected, the next tap
                // shows the toast and returns; the mark and the select callback are left
                // untouched.
                if (PhotoPickerActivity.selectList.contains(photo)) {
                    PhotoPickerActivity.selectList.remove(photo);
                } else if (PhotoPickerActivity.selectList.size() >= mMaxNum) {
                    Toast.makeText(mContext, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    PhotoPickerActivity.selectList.add(photo);
                }
                // The mark is recomputed from the list rather than flipped, so it always matches
                // the shared selection.
                ivSelect.setSelected(PhotoPickerActivity.selectList.contains(photo));
                mSelectClickCallBack.onSelectClick();
            }
        });
        return convertView;
    }
}
