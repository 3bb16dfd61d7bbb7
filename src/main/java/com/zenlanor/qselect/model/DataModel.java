/*
 * Response wrapper on BaseModel that holds a single object of type T taken from the JSON key
 * "item".
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 带data的返回实体类
 * <p/>
 */
public class DataModel<T> extends BaseModel
{
    @Expose
    @SerializedName("item")
    public T data;

    public T getData()
    {
        return data;
    }
}
