/*
 * Checks how BaseSubscribe turns a delivered model into an error and what else it does with that
 * error. A model with a failing code, or a list model with an empty list, reaches onError as a
 * ServerException that carries a code. Some codes also end the login and post a LogoutEvent on the
 * default EventBus. answer pushes a model through an Observable into a subscriber that records the
 * error, and logIn stores a user in the DataCenter singleton so a logout can be seen.
 */
package com.zenlanor.qselect.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.event.LogoutEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscribeTest {

    /**
     * Subscriber for the default EventBus, which finds onEvent by name, so the method must stay
     * public and keep that name.
     */
    public static class LogoutCounter {
        int count;

        public void onEvent(LogoutEvent event) {
            count++;
        }
    }

    /** Delivers the model as a request's answer would and returns the error it ends in. */
    private static ServerException answer(BaseModel model) {
        // A one-slot array lets the anonymous subscriber hand the error out; with no scheduler
        // given, just emits on the calling thread, so the slot is set before the cast below.
        final Throwable[] error = new Throwable[1];
        Observable.just(model).subscribe(new BaseSubscribe<BaseModel>() {
            @Override
            public void onError(Throwable e) {
                // Calling super keeps BaseSubscribe's own error handling, which the token test
                // needs for its logout and event checks.
                super.onError(e);
                error[0] = e;
            }
        });
        // A null is returned if nothing reached onError; an error of another type fails here with
        // ClassCastException.
        return (ServerException) error[0];
    }

    private static void logIn() {
        User user = new User();
        user.uid = "7";
        DataCenter.getDataCenter().saveLoginUser(user);
    }

    @Test
    public void aFailedCodeOrAnEmptyListBecomesAServerException() {
        logIn();
        ServerException e = answer(new BaseModel(300101, "no such question"));
        assertEquals(300101, e._errorCode);
        assertEquals("no such question", e.getMessage());
        assertTrue(DataCenter.getDataCenter().isLogin());

        // Code 1 with an empty list still ends in an error, and the test expects code 300303 for
        // it.
        ArrayModel<User> empty = new ArrayModel<>();
        empty.code = 1;
        empty.list = new ArrayList<>();
        assertEquals(300303, answer(empty)._errorCode);
    }

    @Test
    public void tokenErrorsLogTheUserOutAndPostLogoutEvent() {
        LogoutCounter counter = new LogoutCounter();
        EventBus.getDefault().register(counter);
        try {
            // Each code starts from a fresh login, so each pass proves its own logout; three codes
            // must give three events.
            for (int code : new int[]{300204, 300207, 300208}) {
                logIn();
                answer(new BaseModel(code, "bad token"));
                assertFalse(DataCenter.getDataCenter().isLogin());
            }
            assertEquals(3, counter.count);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }
}
