/*
 * Describes one image from JSON: the full image and its thumbnail, each with its own width and
 * height, plus an imgsize kept as a string; toString lists every field.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetImage {

    /**
     * The Java name orgImg differs from the JSON key "img", so renaming the key means changing the
     * annotation, not the field name.
     */
    @Expose
    @SerializedName("img")
    public String orgImg;

    @Expose
    @SerializedName("thumb")
    public String thumb;

    @Expose
    @SerializedName("thumbWidth")
    public int thumbWidth;

    @Expose
    @SerializedName("thumbHeight")
    public int thumbHeight;

    @Expose
    @SerializedName("width")
    public int width;

    @Expose
    @SerializedName("height")
    public int height;

    @Expose
    @SerializedName("imgsize")
    public String imgsize;

    @Override
    public String toString() {
        return "NetImage{" +
                "orgImg='" + orgImg + '\'' +
                ", thumb='" + thumb + '\'' +
                ", thumbWidth=" + thumbWidth +
                ", thumbHeight=" + thumbHeight +
                ", width=" + width +
                ", height=" + height +
                ", imgsize='" + imgsize + '\'' +
                '}';
    }
}
