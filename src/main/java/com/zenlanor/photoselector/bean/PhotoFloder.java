package com.zenlanor.photoselector.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos as the picker lists it: its name and its photos.
 */
public class PhotoFloder {

    private String name;
    private List<Photo> photoList = new ArrayList<>();

    public PhotoFloder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }
}
