/*
 * Checks that DataCenter keeps the logged-in user across a simulated restart until logout, and
 * that its server time falls back to the device clock. restart clears the singleton field by
 * reflection, so the next getDataCenter builds a fresh instance that must reload any state from
 * storage.
 */
package com.zenlanor.qselect.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlanor.qselect.model.User;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    /** The next getDataCenter() builds a new DataCenter, as a new start of the app does. */
    private static DataCenter restart() throws Exception {
        // Reflection on the private static field named dataCenter; if that field is renamed, every
        // test here fails with NoSuchFieldException.
        Field instance = DataCenter.class.getDeclaredField("dataCenter");
        instance.setAccessible(true);
        instance.set(null, null);
        return DataCenter.getDataCenter();
    }

    @Test
    public void theLoggedInUserOutlivesARestartUntilLogout() throws Exception {
        User user = new User();
        user.uid = "42";
        user.nickname = "Ann";
        restart().saveLoginUser(user);

        // A new instance reads the user here, so the values must come from what saveLoginUser
        // stored, not from the old object.
        DataCenter dataCenter = restart();
        assertEquals("42", dataCenter.getUserID());
        assertEquals("Ann", dataCenter.getLoginUser().nickname);

        dataCenter.logout();
        assertFalse(restart().isLogin());
    }

    @Test
    public void serverTimeBeforeASyncIsTheDevicesClock() throws Exception {
        long now = System.currentTimeMillis();
        // Before any sync the server time must lie within one minute (60000 ms) of the device
        // clock.
        assertTrue(Math.abs(restart().getServerTimeLong() - now) < 60000);
    }
}
