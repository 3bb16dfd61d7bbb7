/*
 * Gson bean for a result on a question group, pairing the user's own uid, name and image with a
 * followed user's and a match score. QuestionSet holds it as myResult and falls back to its
 * groupName. toString lists all seventeen fields.
 */
package com.zenlanor.qselect.model.questionset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述:问题结果的详情bean
 *
 */
public class MyResult implements Serializable {
    @Expose
    @SerializedName("gid")
    public int gid;

    @Expose
    @SerializedName("myImg")
    public String myImg;

    @Expose
    @SerializedName("myName")
    public String myName;

    @Expose
    @SerializedName("followImg")
    public String followImg;

    @Expose
    @SerializedName("followName")
    public String followName;

    /**
     * Only read from the server; QuestionSet.generateResultTemp5 computes its own matchResult on
     * QuestionSet and never writes this one.
     */
    @Expose
    @SerializedName("matchResult")
    public double matchResult;

    @Expose
    @SerializedName("zoneContent")
    public String zoneContent;

    @Expose
    @SerializedName("title")
    public String title;


    /**
     * text1 to text4, together with zoneContent, title and resultsTag, mirror the same-named
     * fields of ResultInset.
     */
    @Expose
    @SerializedName("text1")
    public String text1;

    @Expose
    @SerializedName("text2")
    public String text2;

    @Expose
    @SerializedName("text3")
    public String text3;

    @Expose
    @SerializedName("text4")
    public String text4;

    @Expose
    @SerializedName("resultsTag")
    public String resultsTag;

    /**
     * QuestionSet.getGroupName and getOrignGroupName read this when the set's own groupName is
     * null.
     */
    @Expose
    @SerializedName("groupName")
    public String groupName;

    @Expose
    @SerializedName("followUid")
    public String followUid;
    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("myUid")
    public String myUid;

    @Override
    public String toString() {
        // Orders fields differently from their declarations, grouping each uid with its name and
        // image.
        return "MyResult{" +
                "gid=" + gid +
                ", myUid='" + myUid + '\'' +
                ", myImg='" + myImg + '\'' +
                ", myName='" + myName + '\'' +
                ", followUid='" + followUid + '\'' +
                ", followImg='" + followImg + '\'' +
                ", followName='" + followName + '\'' +
                ", matchResult=" + matchResult +
                ", zoneContent='" + zoneContent + '\'' +
                ", title='" + title + '\'' +
                ", uid='" + uid + '\'' +
                ", text1='" + text1 + '\'' +
                ", text2='" + text2 + '\'' +
                ", text3='" + text3 + '\'' +
                ", text4='" + text4 + '\'' +
                ", resultsTag='" + resultsTag + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
