/*
 * Paged response of Question items that also carries a single set of profile fields at the top
 * level of the same JSON object: headimgurl, nickname and uid, plus the follower, follow, history
 * and ugcCount totals.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrayQselect extends ArrayModel<Question>
{
    @Expose
    @SerializedName("headimgurl")
    public String headimgurl;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("followersNum")
    public int followersNum;

    @Expose
    @SerializedName("followsNum")
    public int followsNum;

    @Expose
    @SerializedName("historyNum")
    public int historyNum;

    @Expose
    @SerializedName("ugcCount")
    public int ugcCount;

    @Expose
    @SerializedName("uid")
    public String uid;
}
