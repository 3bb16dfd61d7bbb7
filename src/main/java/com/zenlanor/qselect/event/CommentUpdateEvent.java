/*
 * Event object holding one public Question field for subscribers.
 */
package com.zenlanor.qselect.event;

import com.zenlanor.qselect.model.Question;

public class CommentUpdateEvent {
    public Question question;
}
