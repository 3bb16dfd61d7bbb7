package com.zenlanor.qselect.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage that the camera and the crop screen write into.
 */
public class SdcardUtil {

    public static File getPhotoDir() {
        return dir("photo");
    }

    public static File getPhotoCacheDir() {
        return dir("cache");
    }

    private static File dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "qselect/" + name);
        dir.mkdirs();
        return dir;
    }
}
