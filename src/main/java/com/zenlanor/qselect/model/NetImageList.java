/*
 * One page of NetImage entries together with paging data: lastindex and total as strings and an
 * end flag.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetImageList {
    @Expose
    @SerializedName("lastindex")
    public String lastindex;

    @Expose
    @SerializedName("total")
    public String total;

    @Expose
    @SerializedName("end")
    public boolean end;

    @Expose
    @SerializedName("list")
    public List<NetImage> list;

    /**
     * Parses lastindex as an int, so "20" gives 20; a null or non-numeric value such as "abc"
     * makes parseInt throw, and the given default is returned instead.
     */
    public int getLastPageInfo(int defult) {
        try {
            return Integer.parseInt(lastindex);
        } catch (Exception ignore) {
            return defult;
        }
    }
}
