/*
 * One option of a question with its seqId, count, text and qaid; ordering by seqId lets Question
 * sort its options.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable, Comparable<Option> {

    @Expose
    @SerializedName("seqId")
    public int seqId;

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("option")
    public String option;

    @Expose
    @SerializedName("qaid")
    public int qaid;


    /**
     * Ascending by seqId, so options with seqIds 3, 1, 2 sort to 1, 2, 3.
     */
    @Override
    public int compareTo(Option another) {
        return this.seqId - another.seqId;
    }
}
