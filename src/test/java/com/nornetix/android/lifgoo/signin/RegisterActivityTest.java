/*
 * Exercises Register_Activity from form to server. A new account is confirmed through the success
 * AlertDialog, leads to Login_Activity, and then signs in. Each field check is tried in turn. A
 * taken email, a reply without a usable status and an unreachable server each must produce their
 * own notice.
 */
package com.nornetix.android.lifgoo.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.ServerBackedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerBackedTest {

    /**
     * Only fills the five fields. Callers click mBtregister themselves, so a test can also look at
     * the form before anything is sent.
     */
    private Register_Activity fill(String fullName, String userName, String email, String password, String confirm) {
        Register_Activity a = Robolectric.setupActivity(Register_Activity.class);
        a.fullname.setText(fullName);
        a.username.setText(userName);
        a.email.setText(email);
        a.password.setText(password);
        a.conpassword.setText(confirm);
        return a;
    }

    @Test
    public void signUpThenThatAccountLogsIn() throws Exception {
        final Register_Activity a = fill("Bao Tran", "baotran", "bao@travelapp.example", "secret1", "secret1");
        a.mBtregister.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Register success, you must check your's email to login app",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the button click run before the next
        // started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());

        // The same email and password signing in shows the server stored the account with the user
        // name typed into the form.
        assertEquals("baotran", signIn("bao@travelapp.example", "secret1").getmGuide_User_name());
    }

    @Test
    public void fieldChecksStopAtTheFirstBadField() {
        // Each row is valid except one field, named in its last column, and rows follow form
        // order. For example, row 3 has an email with no @, and "12345" in row 4 is a password of
        // only five characters. Only that field's error string is expected.
        String[][] cases = {
                {"", "baotran", "bao@travelapp.example", "secret1", "secret1", "full_name"},
                {"Bao Tran", "", "bao@travelapp.example", "secret1", "secret1", "user_name"},
                {"Bao Tran", "baotran", "bao.travelapp.example", "secret1", "secret1", "email"},
                {"Bao Tran", "baotran", "bao@travelapp.example", "12345", "12345", "password"},
                {"Bao Tran", "baotran", "bao@travelapp.example", "secret1", "secret2", "confirm"},
        };
        for (String[] c : cases) {
            Register_Activity a = fill(c[0], c[1], c[2], c[3], c[4]);
            a.mBtregister.performClick();
            EditText bad = c[5].equals("full_name") ? a.fullname : c[5].equals("user_name") ? a.username
                    : c[5].equals("email") ? a.email : c[5].equals("password") ? a.password : a.conpassword;
            int expected = c[5].equals("full_name") ? R.string.full_name_empty : c[5].equals("user_name")
                    ? R.string.user_name_empty : c[5].equals("email") ? R.string.email_error
                    : c[5].equals("password") ? R.string.password_error : R.string.conpassword_error;
            // The case name is the assertion message, so a failure names the row that broke.
            assertEquals(c[5], a.getString(expected), String.valueOf(bad.getError()));
        }
        // Every row is stopped in the form, so no request is answered and no dialog ever appears.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void takenEmailIsRefusedByTheServer() throws Exception {
        Register_Activity a = fill("Anna Two", "annatwo", "anna@travelapp.example", "secret1", "secret1");
        a.mBtregister.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email already exists!", ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a "Register fail" notice other than {@code seen}, and returns it. */
    private static AlertDialog registerFail(final AlertDialog seen) throws Exception {
        // Checking against seen matters when a second attempt follows. The earlier notice remains
        // the latest dialog until a new one is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != seen);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Register fail", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        return notice;
    }

    @Test
    public void answerWithoutStatusOrNoServerShowsRegisterFail() throws Exception {
        // The reply carries a msg but no status key at all.
        answerEveryCallWith("{\"msg\":\"Register success!\"}");
        fill("Bao Tran", "baotran", "bao@travelapp.example", "secret1", "secret1").mBtregister.performClick();
        AlertDialog first = registerFail(null);

        // After this call no server answers, yet the attempt must still end in a fresh "Register
        // fail" dialog.
        pointAtNoServer();
        fill("Bao Tran", "baotran", "bao@travelapp.example", "secret1", "secret1").mBtregister.performClick();
        registerFail(first);
        // Neither failure may fall back to a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithEmptyStatusShowsRegisterFail() throws Exception {
        // An empty-string status must give the same notice as a missing one.
        answerEveryCallWith("{\"status\":\"\",\"msg\":\"\"}");
        fill("Bao Tran", "baotran", "bao@travelapp.example", "secret1", "secret1").mBtregister.performClick();
        registerFail(null);
    }
}
