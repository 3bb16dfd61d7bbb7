/*
 * Event with an int eventType, meant to match one of three constants.
 */
package com.zenlanor.qselect.event;

public class HomeEvent {
    public static final int EVENT_HOME_REFRESH = 1;
    public static final int EVENT_HOME_SWITCH_TO_TOPIC = 2;
    public static final int EVENT_HOME_GET_MOST_MATCH = 3;

    public int eventType;
}
