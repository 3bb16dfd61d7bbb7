/*
 * Generic response wrapper on top of BaseModel that holds a list of items from the JSON key "data"
 * and a total count from "totalResult", both read through the two getters.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 返回带List数据的实体类
 * <p/>
 */
public class ArrayModel<T> extends BaseModel
{
    @Expose
    @SerializedName("data")
    public List<T> list;

    /**
     * Total as sent in the response, kept apart from list.size(); it is 0 when the key is absent.
     */
    @Expose
    @SerializedName("totalResult")
    public int totalNum;

    public int getTotalNum()
    {
        return totalNum;
    }

    public List<T> getListData()
    {
        return list;
    }

    @Override
    public String toString()
    {
        return "ArrayModel{" +
                "list=" + list +
                ", totalNum='" + totalNum + '\'' +
                '}';
    }
}
