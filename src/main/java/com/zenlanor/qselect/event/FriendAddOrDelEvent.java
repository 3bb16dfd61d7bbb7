/*
 * Event payload carrying a User and an int enventSource.
 */
package com.zenlanor.qselect.event;

import com.zenlanor.qselect.model.User;

public class FriendAddOrDelEvent {
    public int enventSource;
    public User friend;
}
