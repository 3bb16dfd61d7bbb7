/*
 * Gson bean for one moment entry; every field carries @Expose and @SerializedName with its own
 * name, so a Gson set to honour @Expose fills it from the matching JSON key, and Serializable lets
 * it pass through Java serialization.
 */
package com.zenlanor.qselect.model.questionset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述:动态的bean
 */
public class Moment implements Serializable {
    @Expose
    @SerializedName("dsid")
    public int dsid;
    @Expose
    @SerializedName("gid")
    public int gid;
    @Expose
    @SerializedName("smallIcon")
    public String smallIcon;
    @Expose
    @SerializedName("state")
    public int state;
    @Expose
    @SerializedName("templateTag")
    public int templateTag;

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("groupName")
    public String groupName;
    @Expose
    @SerializedName("groupDescription")
    public String groupDescription;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    @Expose
    @SerializedName("createTime")
    public String createTime;
    @Expose
    @SerializedName("headimgurl")
    public String headimgurl;
    @Expose
    @SerializedName("nickname")
    public String nickname;
}
