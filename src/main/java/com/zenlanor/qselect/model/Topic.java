/*
 * Describes one topic group read from JSON, with its gid, name, description, template tag and
 * small icon.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable{

    @Expose
    @SerializedName("groupDescription")
    public String groupDescription;

    @Expose
    @SerializedName("templateTag")
    public int templateTag;

    @Expose
    @SerializedName("gid")
    public int gid;

    @Expose
    @SerializedName("groupName")
    public String groupName;

    @Expose
    @SerializedName("smallIcon")
    public String smallIcon;

    public boolean isFromZuji = false;

    public String fromUserId = "";

    public User fromUser;
}
