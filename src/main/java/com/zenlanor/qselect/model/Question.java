/*
 * Models one question read from JSON with its group, author, counters, the user's choices and a
 * list of options. getOptions sorts that list by seqId once, in place, and initPercents turns
 * option counts into integer percentages in percents. Equality and hashing use gid alone.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Question implements Serializable {

    // 1 表示推荐
    @Expose
    @SerializedName("recommended")
    public int recommended;

    @Expose
    @SerializedName("groupName")
    public String groupName;

    @Expose
    @SerializedName("gid")
    public int gid;

    @Expose
    @SerializedName("fsid")
    public int fsid;

    @Expose
    @SerializedName("templateTag")
    public int templateTag;

    @Expose
    @SerializedName("participateNum")
    public int participateNum;

    @Expose
    @SerializedName("commentNum")
    public int commentNum;

    @Expose
    @SerializedName("praiseNum")
    public int praiseNum;

    /**
     * Defaults to -1 when the JSON lacks it; initPercents reads it as an option index, so -1
     * matches no option.
     */
    @Expose
    @SerializedName("selected")
    public int selected = -1;

    @Expose
    @SerializedName("followSelected")
    public int followSelected = -1;

    public boolean isLiked = false;

    @Expose
    @SerializedName("headimgurl")
    public String headimgurl;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("optionsAndNums")
    private List<Option> optionsAndNums;

    public int[] percents;

    boolean isSorted = false;

    public boolean ieRecommend() {
        return (recommended == 1 ? true : false);
    }

    /**
     * Slots follow optionsAndNums in its current order, which getOptions may already have sorted.
     * With counts 1, 1, 1 the total is 3, each share truncates to 33, and the last slot takes 100
     * - 66 = 34 so the sum is exactly 100.
     */
    public void initPercents() {
        int all = 0;
        for (Option opt : optionsAndNums) {
            all += opt.count;
        }

        percents = new int[optionsAndNums.size()];
        // No counts at all: the selected index gets 100 and the rest 0; with selected at -1 every
        // slot is 0.
        if (all == 0) {
            for (int i = 0; i < optionsAndNums.size(); ++i) {
                percents[i] = (i == selected) ? 100 : 0;
            }
        } else {
            for (int i = 0; i < optionsAndNums.size(); ++i) {
                percents[i] = optionsAndNums.get(i).count * 100 / all;
            }
            int percentSum = 0;
            for (int i = 0; i < optionsAndNums.size() - 1; ++i) {
                percentSum +=  percents[i];
            }
            percents[percents.length - 1] = 100 - percentSum;
        }
    }

    @Override
    public boolean equals(Object o) {
        Question objQ = (Question)o;
        return this.gid == objQ.gid;
    }

    @Override
    public int hashCode() {
        return gid;
    }

    public List<Option> getOptions() {
        if (!isSorted) {
            Collections.sort(optionsAndNums);
            isSorted = true;
        }
        return optionsAndNums;
    }
}
