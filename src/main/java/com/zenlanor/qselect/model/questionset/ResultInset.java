/*
 * Gson bean for one possible questionnaire outcome. QuestionSet picks one either by matching
 * resultsTag to the heaviest tag (template 4) or by comparing zone with the match fraction
 * (template 5).
 */
package com.zenlanor.qselect.model.questionset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述:结果的bean
 */
public class ResultInset implements Serializable {
    @Expose
    @SerializedName("qrid")
    public String qrid;
    @Expose
    @SerializedName("resultsTag")
    public String resultsTag;
    /**
     * Compared directly with QuestionSet.matchResult, so it is read on the same 0 to 1 scale.
     */
    @Expose
    @SerializedName("zone")
    public double zone;
    @Expose
    @SerializedName("zoneContent")
    public String zoneContent;

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("uid")
    public String uid;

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

    @Override
    public String toString() {
        // Omits zone, zoneContent, title and uid.
        return "Result{" +
                "qrid='" + qrid + '\'' +
                ", resultsTag='" + resultsTag + '\'' +
                ", text1='" + text1 + '\'' +
                ", text2='" + text2 + '\'' +
                ", text3='" + text3 + '\'' +
                ", text4='" + text4 + '\'' +
                '}';
    }

}
