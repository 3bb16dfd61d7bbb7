/*
 * Feeds the picker's folder list from a list of PhotoFloder, drawing one row per folder. The list
 * is held by reference and read on every getCount and getView, so changes to it show on the next
 * redraw.
 */
package com.zenlanor.photoselector.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlanor.photoselector.R;
import com.zenlanor.photoselector.bean.PhotoFloder;

import java.util.List;

/**
 * The picker's folder list: each folder's first photo, name and photo count.
 */
public class FloderAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<PhotoFloder> mFloders;

    public FloderAdapter(Activity activity, List<PhotoFloder> floders) {
        mActivity = activity;
        mFloders = floders;
    }

    @Override
    public int getCount() {
        return mFloders.size();
    }

    @Override
    public PhotoFloder getItem(int position) {
        return mFloders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a folder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates a new item_floder
        // row.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_floder, parent, false);
        }
        PhotoFloder floder = getItem(position);
        SimpleDraweeView ivCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
        // Only a folder with at least one photo sets a cover. It uses the folder's first photo as
        // a file: URI; for folders built by PhotoUtils.getPhotos this is the most recently added.
        if (!floder.getPhotoList().isEmpty()) {
            ivCover.setImageURI(Uri.parse("file://" + floder.getPhotoList().get(0).getPath()));
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(floder.getName());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(floder.getPhotoList().size()));
        return convertView;
    }
}
