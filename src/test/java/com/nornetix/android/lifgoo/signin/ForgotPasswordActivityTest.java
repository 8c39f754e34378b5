/*
 * Drives the forgot-password screen under Robolectric against the server that ServerBackedTest
 * provides. It checks the toast text each server answer produces, and checks that a malformed
 * email is stopped in the form before anything is sent.
 */
package com.nornetix.android.lifgoo.signin;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends ServerBackedTest {

    private String send(String email) throws Exception {
        // Clearing the recorded toasts first means the non-null wait below can only be ended by a
        // toast raised by this click.
        ShadowToast.reset();
        ForgotPasswordActivity a = Robolectric.setupActivity(ForgotPasswordActivity.class);
        a.mEtEmail.setText(email);
        a.mBtSend.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void knownEmailGetsTheResetMessage() throws Exception {
        assertEquals("A link to reset your password has been sent to your email!", send("anna@travelapp.example"));
    }

    @Test
    public void unknownEmailIsRefusedAndABadOneIsNotSent() throws Exception {
        assertEquals("No account has this email!", send("nobody@travelapp.example"));

        ForgotPasswordActivity a = Robolectric.setupActivity(ForgotPasswordActivity.class);
        ShadowToast.reset();
        // This text has no @, so the form's email check applies instead of a server call.
        a.mEtEmail.setText("nobody");
        a.mBtSend.performClick();
        assertEquals(a.getString(R.string.email_error), String.valueOf(a.mEtEmail.getError()));
        // A progressDialog that is still null is how this test tells that the click stopped at the
        // field check without starting a request.
        assertNull(a.progressDialog);
    }
}
