/*
 * Holds one comment from JSON: its gcid, the comment text, the creation time and the name, image
 * and uid of the user who wrote it.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @Expose
    @SerializedName("gcid")
    public int gcid;

    /**
     * Stored exactly as received; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("createTime")
    public String createTime;

    @Expose
    @SerializedName("comment")
    public String comment;

    @Expose
    @SerializedName("fromCommentName")
    public String fromCommentName;

    @Expose
    @SerializedName("fromCommentImg")
    public String fromCommentImg;

    @Expose
    @SerializedName("fromCommentUid")
    public String fromCommentUid;

}
