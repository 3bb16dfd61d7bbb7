/*
 * Models a user profile read from JSON and also serves as a Sortable entry named by nickname.
 * Several profile strings default to "-1", and sex to "0", when the JSON leaves them out. Friend
 * state comes from two int flags that isMyFriend combines, and hashCode returns 0 for a null uid
 * so it stays consistent with equals.
 */
package com.zenlanor.qselect.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable, Sortable
{
    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("unionid")
    public String unionid;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("sex")
    public String sex = "0";

    @Expose
    @SerializedName("constellation")
    public String constellation = "-1";

    @Expose
    @SerializedName("birthday")
    public String birthday = "-1";

    @Expose
    @SerializedName("province")
    public String province = "-1";

    @Expose
    @SerializedName("city")
    public String city = "-1";

    @Expose
    @SerializedName("country")
    public String country = "-1";

	@Expose
    @SerializedName("age")
    public String age = "-1";

    @Expose
    @SerializedName("headimgurl")
    public String headimgurl;

    @Expose
    @SerializedName("userType")
    public String userType;

    @Expose
    @SerializedName("token")
    public String token;

    public String openid;
    
    /**
     * Kept private; read through isMyFriend and changed only by the two setters below.
     */
    @Expose
    @SerializedName("isFriend")
    private int isFriend = 0;
    
    @Expose
    @SerializedName("needFollow")
    private int needFollow = 0;

    @Expose
    @SerializedName("match")
    public int match = 0;

    public String area;

    @Expose
    @SerializedName("result")
    private String result;

    public User(){}

    /**
     * Copies only headimgurl, nickname, sex, birthday, city and province; uid, token and every
     * other field keep their defaults, so constellation, country and age stay "-1" and the copy
     * has no uid.
     */
    public User(User user) {
        headimgurl = user.headimgurl;
        nickname = user.nickname;
        sex = user.sex;
        birthday = user.birthday;
        city = user.city;
        province = user.province;
    }

    /**
     * True when either flag is 1, so a user with needFollow 1 and isFriend 0 still counts as a
     * friend.
     */
    public boolean isMyFriend() {
        return needFollow == 1 || isFriend == 1;
    }

    /**
     * Sets isFriend only; needFollow keeps whatever value it had.
     */
    public void setIsMyFriend() {
        isFriend = 1;
    }

    /**
     * Clears both flags, because leaving needFollow at 1 would keep isMyFriend true.
     */
    public void setIsNoMyFriend() {
        isFriend = 0;
        needFollow = 0;
    }
    
    @Override
    public String toString()
    {
        return "User{" +
                "uid='" + uid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", constellation='" + constellation + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", userType='" + userType + '\'' +
                ", token='" + token + '\'' +
                ", openid='" + openid + '\'' +
                '}';
    }

	@Override
    public boolean equals(Object o)
    {
		// Equality is by uid only; two users without one are equal.
		User objU = (User)o;
        return TextUtils.equals(this.uid, objU.uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String getSortKey() {
        return sorkKey;
    }

    @Override
    public void setSortKey(String key) {
        sorkKey = key;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sort) {
        sortLetters = sort;
    }

    @Override
    public SortToken getSortToken() {
        return sortToken;
    }

    @Override
    public void setSortToken(SortToken token) {
        sortToken = token;
    }

    @Override
    public String getName() {
        return nickname;
    }
    
    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void setIsInit(boolean init) {
        isInit = init;
    }

    String sorkKey;
    String sortLetters;
    SortToken sortToken;
    boolean isInit;
}
