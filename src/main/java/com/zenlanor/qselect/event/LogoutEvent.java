/*
 * Fieldless event class; its type is the whole message.
 */
package com.zenlanor.qselect.event;

public class LogoutEvent {
}
