/*
 * Bottom-anchored dialog offering photo, camera and search choices plus cancel. A tap reports the
 * matching PICK_TYPE constant to an optional listener and then cancels the dialog. The
 * two-argument constructor can hide the search row and its divider, and onCreate applies that once
 * the views exist.
 */
package com.zenlanor.qselect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.qselect.R;

public class PickDialog extends Dialog implements View.OnClickListener {

    private TextView tv_photo;
    private TextView tv_camera;
    private TextView tv_cancel;
    private LinearLayout ll_search;
    private View v_divider;

    OnPickTypeSelectedListener mOnPickTypeSelectedListener;
    /**
     * Codes passed to onPickTypeSelected: 1 for photo, 2 for camera, 3 for search; the cancel
     * button sends none.
     */
    public static final int PICK_TYPE_PHTOT = 1;
    public static final int PICK_TYPE_CAMERA = 2;
    public static final int PICK_TYPE_SEARCH = 3;

    /**
     * Set only through the second constructor and read in onCreate; changing it after the dialog
     * is created does not re-apply it.
     */
    boolean mHiddenSearch = false;

    public PickDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public PickDialog(Context context, boolean withoutSearch) {
        super(context, R.style.customDialog);
        mHiddenSearch = withoutSearch;
    }

    private void findViews() {
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        v_divider = findViewById(R.id.v_divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_picker);
        setCanceledOnTouchOutside(true);
        findViews();

        // Both the divider and the search row become GONE; the row still gets a click listener
        // below, but a GONE view takes no taps.
        if (mHiddenSearch){
            v_divider.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
        }

        tv_photo.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo:
                if (mOnPickTypeSelectedListener != null){
                    mOnPickTypeSelectedListener.onPickTypeSelected(PICK_TYPE_PHTOT);
                }
                break;
            case R.id.tv_camera:
                if (mOnPickTypeSelectedListener != null){
                    mOnPickTypeSelectedListener.onPickTypeSelected(PICK_TYPE_CAMERA);
                }
                break;
            case R.id.ll_search:
                if (mOnPickTypeSelectedListener != null){
                    mOnPickTypeSelectedListener.onPickTypeSelected(PICK_TYPE_SEARCH);
                }
                break;
            default:
                break;
        }
        // Reached for every button, including cancel, so the dialog always closes after a tap.
        cancel();
    }

    public void setOnPickTypeSelectedListener(OnPickTypeSelectedListener l){
        mOnPickTypeSelectedListener = l;
    }

    public interface OnPickTypeSelectedListener {
        public void onPickTypeSelected(int type);
    }
}
