/*
 * Checks three API helpers built on the Robolectric application: network detection read from the
 * shadow ConnectivityManager, email validation, and toast display read back through ShadowToast.
 */
package com.brarilin.ringtonesgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final API api = new API(app);

    @Test
    public void checksTheNetwork() {
        assertTrue(api.isNetworkConnected());
        // Clearing the shadow's active network makes the same API instance report offline, so
        // isNetworkConnected reads connectivity on each call, not once at construction.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(api.isNetworkConnected());
    }

    @Test
    public void checksEmailAddresses() {
        assertTrue(api.isValidEmail("someone@example.com"));
        // Both empty input and a missing @ must fail.
        assertFalse(api.isValidEmail(""));
        assertFalse(api.isValidEmail("someone.example.com"));
    }

    @Test
    public void showsAToast() {
        api.displayToast(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
