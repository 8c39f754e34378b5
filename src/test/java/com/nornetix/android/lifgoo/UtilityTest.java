/*
 * Pins what Utility's two checks accept: isJSONValid takes only text that parses as a JSON object
 * or array, and isValidEmail rejects a missing at sign, a missing domain and empty text.
 */
package com.nornetix.android.lifgoo;

import com.nornetix.android.lifgoo.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void jsonCheckTakesObjectsAndArraysOnly() {
        assertTrue(Utility.isJSONValid("{\"status\":true,\"msg\":\"ok\"}"));
        assertTrue(Utility.isJSONValid("[{\"id\":1}]"));
        // The shape of the text ForgotPassword's background task returns on a failed call, which
        // must not count as JSON.
        assertFalse(Utility.isJSONValid("Exception: Failed to connect to /127.0.0.1"));
        assertFalse(Utility.isJSONValid(""));
        assertFalse(Utility.isJSONValid(null));
        // A cut-off object fails both parses.
        assertFalse(Utility.isJSONValid("{\"msg\":"));
    }

    @Test
    public void emailCheck() {
        assertTrue(Utility.isValidEmail(RuntimeEnvironment.getApplication(), "anna@travelapp.example"));
        assertFalse(Utility.isValidEmail(RuntimeEnvironment.getApplication(), "anna.travelapp.example"));
        assertFalse(Utility.isValidEmail(RuntimeEnvironment.getApplication(), "anna@"));
        assertFalse(Utility.isValidEmail(RuntimeEnvironment.getApplication(), ""));
    }
}
