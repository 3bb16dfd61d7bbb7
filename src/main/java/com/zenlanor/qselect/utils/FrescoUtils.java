/*
 * Loads an image URL into a Fresco SimpleDraweeView, optionally downsampled to a requested size; a
 * second variant blurs the image before display. Both do nothing for a null or empty URL, so the
 * view keeps what it shows. Both pass the view's current controller as the old controller when
 * building the new one.
 */
package com.zenlanor.qselect.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.qselect.base.utils.Blur;
import com.zenlanor.quick.QuickApplication;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class FrescoUtils {
    /**
     * Same as the four-argument form, with animated images not auto-played.
     */
    public static void fillPicToView(SimpleDraweeView view, String pic, int... size) {
        fillPicToView(view, pic, false, size);
    }

    public static void fillPicToView(SimpleDraweeView view, String pic, boolean autoAnim, int... size) {
        if (!TextUtils.isEmpty(pic)) {
            // Resizing needs at least two positive values, read as width and height. So (v, url,
            // 200, 200) decodes at about that size, while (v, url) or (v, url, 0, 200) falls back
            // to setImageURI at full size.
            if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(pic))
                        .setResizeOptions(new ResizeOptions(size[0], size[1]))
                        .build();
                view.setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(autoAnim)
                        .setOldController(view.getController())
                        .build());
            } else {
                view.setImageURI(Uri.parse(pic));
            }
        }
    }

    public static void fillGaosiPicToView(SimpleDraweeView view, String pic, int... size) {
        if (!TextUtils.isEmpty(pic)) {
            // Passes each decoded bitmap to Blur.fastblur with 12, changing it in place before
            // display.
            Postprocessor redMeshPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "redMeshPostprocessor";
                }

                @Override
                public void process(Bitmap bitmap) {
                    Blur.fastblur(QuickApplication.getInstance(), bitmap, 12);
                }

                @Override
                public CacheKey getPostprocessorCacheKey() {
                    // With a null cache key Fresco does not cache the postprocessed bitmap, so the
                    // blur runs again on every load.
                    return null;
                }
            };
            ImageRequest request;
            // Same size rule as fillPicToView; unlike it, auto-play of animations is not set.
            if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
                request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(pic))
                        .setPostprocessor(redMeshPostprocessor)
                        .setResizeOptions(new ResizeOptions(size[0], size[1]))
                        .build();
            } else {
                request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(pic))
                        .setPostprocessor(redMeshPostprocessor)
                        .build();
            }
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .build());
        }
    }
}
