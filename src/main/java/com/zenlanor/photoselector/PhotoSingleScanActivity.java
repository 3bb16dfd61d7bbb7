/*
 * Shows one image file, passed by path, in a zoomable view and returns it as a one-item result
 * using the same result keys as the picker. initData reads the KEY_PATH extra, and initView loads
 * the file with Fresco. A controller listener passes the decoded width and height to
 * PhotoDraweeView. The original toggle shows the file's size on disk, and its inverse is sent as
 * need_compress.
 */
package com.zenlanor.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.photoselector.utils.PhotoUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoSingleScanActivity extends Activity {

    private static final String TAG = "PhotoSingleScanActivity";
    public static final String KEY_PATH = "path";
    /**
     * Same key strings as PhotoPickerActivity, so a caller reads either screen's result the same
     * way.
     */
    public static final String YW_RESULT_LIST = "result_list";
    public static final String YW_NEED_COMPRESS = "need_compress";

    private TextView tvSend;
    private TextView tvOriginal;

    private ImageView ivBack;
    private ImageView ivOriginal;
    private PhotoDraweeView photoDraweeView;
    private boolean isOriginal;

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_single);

        initData();
        initView();
        initListener();
    }

    private void initData() {
        isOriginal = false;
        if (getIntent().hasExtra(KEY_PATH)) {
            path = getIntent().getStringExtra(KEY_PATH);
        } else {
            // With no path there is nothing to show, so the activity closes.
            finish();
        }
    }

    private void initView() {
        tvSend = (TextView) findViewById(R.id.send_tv);
        tvOriginal = (TextView) findViewById(R.id.original_tv);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivOriginal = (ImageView) findViewById(R.id.original_iv);
        ImageView ivSelect = (ImageView) findViewById(R.id.image_view_select);
        // There is no multi-select on this screen, so the check mark is hidden.
        ivSelect.setVisibility(View.INVISIBLE);

        photoDraweeView = (PhotoDraweeView) findViewById(R.id.vp_select_photos);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse("file://" + path));
        // Passing the old controller lets Fresco reuse it when it replaces the controller.
        controller.setOldController(photoDraweeView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null || photoDraweeView == null) {
                    return;
                }
                // Gives the zoom view the real image dimensions so it can scale the image
                // correctly.
                photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        photoDraweeView.setController(controller.build());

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
                returnData();
            }
        });

        ivOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the multi-photo preview, this toggles at any time, because the one photo
                // is always the one sent.
                isOriginal = !isOriginal;
                resetOriginal();

            }
        });
    }

    private void resetOriginal() {
        ivOriginal.setSelected(isOriginal);
        if (isOriginal) {
            tvOriginal.setText("原图(" + getPhotoSize() + ")");
            tvOriginal.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            tvOriginal.setText("原图");
            tvOriginal.setTextColor(getResources().getColor(R.color.pinkish_grey));
        }

    }

    private String getPhotoSize() {
        // Reads the file's size from disk each time the label is drawn.
        return PhotoUtils.FormetFileSize(PhotoUtils.getFileSizes(path));
    }

    /**
     * Sends a one-element path list, with need_compress set to the inverse of isOriginal, and
     * finishes with RESULT_OK.
     */
    private void returnData() {
        Intent intent = new Intent();
        ArrayList<String> selectedList = new ArrayList<String>();
        selectedList.add(path);
        Log.i(TAG, "returnData: selectedList " + selectedList);
        intent.putStringArrayListExtra(YW_RESULT_LIST, selectedList);
        intent.putExtra(YW_NEED_COMPRESS, !isOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }
}
