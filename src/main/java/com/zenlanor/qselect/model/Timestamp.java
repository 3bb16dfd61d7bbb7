/*
 * Wraps one timestamp value, kept as a string from the JSON key "timestamp".
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timestamp {

    @Expose
    @SerializedName("timestamp")
    public String timestamp;
}
