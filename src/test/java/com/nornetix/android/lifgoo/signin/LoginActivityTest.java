/*
 * Signs in through Login_Activity's form against the server that ServerBackedTest provides. A good
 * login is checked by what it leaves behind: the Guide row in LifgooDB, the extras handed to
 * MainHomeUserActivity, and the finishing screen. Failed or malformed answers are checked by how
 * they end the progress wait. The last two tests replace every server answer with canned JSON
 * through answerEveryCallWith.
 */
package com.nornetix.android.lifgoo.signin;

import android.content.Intent;

import com.nornetix.android.lifgoo.ServerBackedTest;
import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.home.MainHomeUserActivity;
import com.nornetix.android.lifgoo.model.guide.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerBackedTest {

    /**
     * Only fills the form and clicks. Each test then waits for the outcome it checks itself: a
     * stored login, a toast or a started activity.
     */
    private Login_Activity logIn(String email, String password) {
        Login_Activity a = Robolectric.setupActivity(Login_Activity.class);
        a.mEtUsername.setText(email);
        a.mEtPassword.setText(password);
        a.mBtlogin.performClick();
        return a;
    }

    @Test
    public void signInStoresTheLoginAndOpensTheUserHome() throws Exception {
        final Login_Activity a = logIn("anna@travelapp.example", "travel123");
        waitFor(() -> new LifgooDB(a).getCountUsersLogin() == 1);
        Guide stored = new LifgooDB(a).getUserInUserLogin();
        assertEquals("3", stored.getmGuide_Id());
        assertEquals("travel123", stored.getmGuide_password());
        // 32 characters is the length of the stub server's token: 16 random bytes, each written as
        // two hex digits.
        assertEquals(32, stored.getAccess_token().length());

        Intent next = waitForStarted(a);
        assertEquals(MainHomeUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_id"));
        assertEquals(stored.getAccess_token(), next.getStringExtra("access_token"));
        assertEquals("anna berg", next.getStringExtra("full_name"));
        assertEquals("anna@travelapp.example", next.getStringExtra("email"));
        assertTrue(next.getStringExtra("url_image").endsWith("/images/avatar-anna.png"));
        assertEquals("0", next.getStringExtra("is_guide"));
        // The login screen must finish itself after handing over to the home screen. A failed
        // login below must leave it open.
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final Login_Activity a = logIn("anna@travelapp.example", "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new LifgooDB(a).getCountUsersLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void trueStatusWithAnotherMsgEndsTheWait() throws Exception {
        // A true status paired with a message other than the success text must still close the
        // dialog. The server's msg is expected after "Login fail: ".
        answerEveryCallWith("{\"status\":\"true\",\"msg\":\"Server busy!\"}");
        final Login_Activity a = logIn("anna@travelapp.example", "travel123");
        waitFor(() -> "Login fail: Server busy!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void loginAnswerLackingAKeyEndsTheWait() throws Exception {
        // The data object holds only user_id, unlike a full login answer. The test expects this to
        // end in a bare "Login fail" toast with no login stored.
        answerEveryCallWith("{\"status\":\"true\",\"msg\":\"Login success!\",\"data\":{\"user_id\":3}}");
        final Login_Activity a = logIn("anna@travelapp.example", "travel123");
        waitFor(() -> "Login fail".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.progressDialog.isShowing());
        assertEquals(0, new LifgooDB(a).getCountUsersLogin());
    }
}
