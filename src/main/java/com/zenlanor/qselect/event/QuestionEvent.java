/*
 * Event holding a boolean flag, a Question and an int source; the no-argument constructor leaves
 * flag false and que null.
 */
package com.zenlanor.qselect.event;

import com.zenlanor.qselect.model.Question;

public class QuestionEvent {
    public boolean flag = false;
    public Question que;
    public int source;

    public QuestionEvent() {
    }

    public QuestionEvent(boolean flag, Question que, int source) {
        this.flag = flag;
        this.que = que;
        this.source = source;
    }
}
