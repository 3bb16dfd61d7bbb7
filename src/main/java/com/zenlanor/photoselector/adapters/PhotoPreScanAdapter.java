/*
 * Builds the preview pager's pages on demand. Each instantiateItem creates a new PhotoDraweeView,
 * loads its photo from file through a Fresco controller and adds the view to the container;
 * destroyItem removes it again. Only the pages the pager keeps alive exist at any time, and each
 * page's view is also its key.
 */
package com.zenlanor.photoselector.adapters;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zenlanor.photoselector.bean.Photo;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * The preview's pages: one zoomable view per photo, loaded as PhotoSingleScanActivity loads its one.
 */
public class PhotoPreScanAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<Photo> mPhotos;

    public PhotoPreScanAdapter(Activity activity, List<Photo> photos) {
        mActivity = activity;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so a page matches its key by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView view = new PhotoDraweeView(mActivity);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse("file://" + mPhotos.get(position).getPath()));
        // Once the image is decoded, its real width and height go to the view so that fitting and
        // zooming follow the photo's proportions. A null info leaves the view unchanged.
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    view.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        view.setController(controller.build());
        // The page must be added here, because the pager only gets the key back and expects the
        // view to be in the container already.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keys are the views made in instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
