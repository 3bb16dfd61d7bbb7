/*
 * Gson bean for one answer option. QuestionSet.onOptionSelected reads ranksToResults when the
 * option is picked, and generateResultTemp5 matches seqId against a question's answer.
 */
package com.zenlanor.qselect.model.questionset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述:选项的bean
 */
public class OptionInset implements Serializable {

    @Expose
    @SerializedName("option")
    public String option;

    @Expose
    @SerializedName("optionType")
    public String optionType;

    /**
     * Read by QuestionSet.onOptionSelected as a one-character result tag followed by an integer
     * weight, such as A3.
     */
    @Expose
    @SerializedName("ranksToResults")
    public String ranksToResults;

    @Expose
    @SerializedName("goTag")
    public String goTag;

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("qaid")
    public int qaid;

    @Expose
    @SerializedName("seqId")
    public String seqId;

    @Override
    public String toString() {
        // Leaves out count, qaid and seqId.
        return "Option{" +
                "option='" + option + '\'' +
                ", optionType='" + optionType + '\'' +
                ", ranksToResults='" + ranksToResults + '\'' +
                ", goTag='" + goTag + '\'' +
                '}';
    }
}
