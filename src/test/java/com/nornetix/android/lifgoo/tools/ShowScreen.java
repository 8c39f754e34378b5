package com.nornetix.android.lifgoo.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Not a unit test: starts stubs/server, then opens one activity (Spalsh, the launcher, unless
 * -Dactivity names another) under Robolectric the way a user would open it, prints the view tree
 * and, in NATIVE graphics mode, writes a PNG. Its name matches none of surefire's default
 * includes (Test*, *Test, *Tests, *TestCase), so a plain `mvn test` does not run it.
 *
 * <pre>
 * mvn -q test -Dtest=ShowScreen                                  # Spalsh, text only
 * mvn -q test -Dtest=ShowScreen -Dactivity=com.nornetix.android.lifgoo.signin.Login_Activity
 * mvn -q test -Dtest=ShowScreen -Dactivity=com.nornetix.android.lifgoo.profile.GuideProfileActivity -Dextras=user_id=1
 * mvn -q test -Dtest=ShowScreen -Drobolectric.graphicsMode=NATIVE  # also target/screens/*.png
 * mvn -q test -Dtest=ShowScreen -Drobolectric.graphicsMode=NATIVE -Dqualifiers=w411dp-h891dp-xhdpi
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        StubServer server = new StubServer(new File(StubServer.DEFAULT_DATA));
        System.setProperty("server.url", server.start(0));
        String name = System.getProperty("activity", "com.nornetix.android.lifgoo.Spalsh");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        // -Dextras=user_id=1,access_token=abc gives the screen string extras, as its callers do
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // let background work (image loaders, AsyncTasks) post back to the paused main looper
        long settleUntil = System.currentTimeMillis() + Long.getLong("settle.ms", 500L);
        do {
            // advance the paused clock one frame, so Choreographer/pre-draw work runs too
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < settleUntil);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();

        GraphicsMode.Mode mode = ConfigurationRegistry.get(GraphicsMode.Mode.class);
        System.out.println("=== " + name + "  (" + root.getWidth() + "x" + root.getHeight()
                + " px, graphicsMode=" + mode + ")");
        dump(root, 0);

        if (mode == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screens.dir", "target/screens"),
                    cls.getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("=== screenshot: " + out.getAbsolutePath());
        }
        server.stop();
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        CharSequence cd = v.getContentDescription();
        if (cd != null && cd.length() > 0) {
            line.append(" [").append(cd).append(']');
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        line.append(" @").append(xy[0]).append(',').append(xy[1])
                .append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
