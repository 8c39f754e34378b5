package com.nornetix.android.lifgoo;

import android.app.Activity;
import android.content.Intent;

import com.nornetix.android.lifgoo.database.LifgooDB;
import com.nornetix.android.lifgoo.model.guide.Guide;
import com.nornetix.android.lifgoo.signin.Login_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/server on 127.0.0.1:0 with its seed data for each test and points the app at it. */
public abstract class ServerBackedTest {

    protected StubServer server;
    /** The server of answerEveryCallWith, if a test started one. */
    private HttpServer plain;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File(StubServer.DEFAULT_DATA));
        System.setProperty("server.url", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        if (plain != null) {
            plain.stop(0);
        }
    }

    /** Points the app at a server that answers every call with this text, sent as UTF-8. */
    protected void answerEveryCallWith(final String text) throws Exception {
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        plain.start();
        System.setProperty("server.url", "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
    }

    /** Points the app at a port of 127.0.0.1 where nothing listens, so every call fails. */
    protected static void pointAtNoServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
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
