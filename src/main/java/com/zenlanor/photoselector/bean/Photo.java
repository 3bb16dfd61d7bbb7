package com.zenlanor.photoselector.bean;

/**
 * A photo of the media store or the camera: its file path and size in bytes. Two photos are equal
 * when their paths are, so a selection holds each file once whichever folder it was picked in.
 */
public class Photo {

    private String path;
    private long size;

    public Photo(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
