/*
 * Maps one channel entry from JSON to a featureName string and a numeric fsid.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    @Expose
    @SerializedName("featureName")
    public String featureName;

    @Expose
    @SerializedName("fsid")
    public int fsid;
}
