package com.nornetix.android.lifgoo;

import android.app.Activity;
import android.content.Intent;

import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.signin.Login_Activity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/server on 127.0.0.1:0 with its seed data for each test and points the app at it. */
public abstract class ServerBackedTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File(StubServer.DEFAULT_DATA));
        System.setProperty("server.url", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Signs in on Login_Activity and waits for the stored login, which it returns. */
    public static Guide signIn(String email, String password) throws Exception {
        final Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        final String before = new LifgooDB(login).getCountUsersLogin() == 1
                ? new LifgooDB(login).getUserInUserLogin().getAccess_token() : null;
        login.mEtUsername.setText(email);
        login.mEtPassword.setText(password);
        login.mBtlogin.performClick();
        waitFor(() -> new LifgooDB(login).getCountUsersLogin() == 1
                && !new LifgooDB(login).getUserInUserLogin().getAccess_token().equals(before));
        return new LifgooDB(login).getUserInUserLogin();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
