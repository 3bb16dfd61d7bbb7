/*
 * Wraps one token string read from the JSON key "token"; toString shows it inside the class name.
 */
package com.zenlanor.qselect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QiNiuToken
{
    @Expose
    @SerializedName("token")
    public String token;

    @Override
    public String toString()
    {
        return "QiNiuToken{" +
                "token='" + token + '\'' +
                '}';
    }
}
