/*
 * Empty event class; no fields, so only its type matters.
 */
package com.zenlanor.qselect.event;

public class UserInfoChangeEvent {
}
