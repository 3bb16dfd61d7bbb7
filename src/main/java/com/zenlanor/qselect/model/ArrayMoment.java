/*
 * Paged response of Moment items built on ArrayModel, extended with three counters read from the
 * same JSON object: followersNum, followsNum and ugcCount.
 */
package com.zenlanor.qselect.model;

import com.zenlanor.qselect.model.questionset.Moment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrayMoment extends ArrayModel<Moment>
{
    @Expose
    @SerializedName("followersNum")
    public int followersNum;

    @Expose
    @SerializedName("followsNum")
    public int followsNum;

    @Expose
    @SerializedName("ugcCount")
    public int ugcCount;
}
