package com.zenlanor.photoselector.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenlanor.photoselector.bean.Photo;
import com.zenlanor.photoselector.bean.PhotoFloder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's photos from the media store and formats file sizes.
 */
public class PhotoUtils {

    /**
     * Key and name of the folder that holds every photo.
     */
    public static final String ALL_PHOTO = "所有图片";

    /**
     * The media store's images, newest first, by folder name (the name of the file's directory),
     * with every photo also under ALL_PHOTO, which is always there.
     */
    public static Map<String, PhotoFloder> getPhotos(Context context) {
        Map<String, PhotoFloder> floderMap = new LinkedHashMap<>();
        PhotoFloder allFloder = new PhotoFloder(ALL_PHOTO);
        floderMap.put(ALL_PHOTO, allFloder);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return floderMap;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                Photo photo = new Photo(path, cursor.getLong(1));
                String name = new File(path).getParentFile().getName();
                PhotoFloder floder = floderMap.get(name);
                if (floder == null) {
                    floder = new PhotoFloder(name);
                    floderMap.put(name, floder);
                }
                floder.getPhotoList().add(photo);
                allFloder.getPhotoList().add(photo);
            }
        } finally {
            cursor.close();
        }
        return floderMap;
    }

    public static Photo createPhoto(String path) {
        return new Photo(path, getFileSizes(path));
    }

    /**
     * The size in bytes of the file at path; 0 when there is none.
     */
    public static long getFileSizes(String path) {
        return new File(path).length();
    }

    /**
     * A byte count as people read it: 512B, 1.50KB, 2.00MB, 1.00GB.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
