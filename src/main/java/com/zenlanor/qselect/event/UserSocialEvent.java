/*
 * Holds a User plus four social counters that all start at zero, and isModelAdd, which defaults to
 * true.
 */
package com.zenlanor.qselect.event;

import com.zenlanor.qselect.model.User;

public class UserSocialEvent {
    //该用户对question总共答了几次题，默认为0
    public int ugcCount = 0;
    //关注的用户个数
    public int followsNum = 0;
    //关注他的人数
    public int followersNum = 0;
    //已经回答问题的问题个数
    public int historyNum = 0;
    public User user;
    public boolean isModelAdd = true;
}
