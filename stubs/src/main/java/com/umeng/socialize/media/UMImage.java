package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's image attachment. The stand-in shares text only, so the image is
 * not kept.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
