package com.selnerex.kansyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.selnerex.kansyun.http.UrlConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.StandInServer;

/** Starts the stand-in server once and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public abstract class AppTestCase {
    protected static StandInServer server;
    /** The seeded daily note, kept out of the server: the home opens it at each start; its own test serves it. */
    protected static final List<JsonObject> NOTES = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (server == null) {
            server = StandInServer.start(0);
            NOTES.addAll(server.data().table("notepapers"));
            server.data().remove("notepapers", x -> true);
        }
        useServerAt("127.0.0.1:" + server.port());
    }

    private static void useServerAt(String address) {
        System.setProperty(UrlConfig.SERVER_PROPERTY, address);
        UrlConfig.resetServerUrl(2);
    }

    /** Runs the steps with the server setting at another address, then points it back at the stand-in server. */
    protected static void withServerAt(String address, Runnable steps) {
        useServerAt(address);
        try {
            steps.run();
        } finally {
            useServerAt("127.0.0.1:" + server.port());
        }
    }

    /**
     * External storage is mounted, as on a device (uploads save their images there first). Glide's
     * in-memory images and bitmap pool outlive a test in its static instance; each test starts without them.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    @After
    public void endBackgroundLoops() {
        settle();
        RealSleepClock.testEnded();
    }

    /** Lets the replies of calls still on their way land in this test, while their screens are open. */
    protected static void settle() {
        waitFor(() -> server.quiet(300));
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen at 1080x1920 to target/NAME.png (needs GraphicsMode NATIVE) and returns its texts. */
    protected static String draw(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts(root);
    }

    /** A page (or reply) of the server as text, fetched as a browser would. */
    protected static String get(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The page a web view of the app loaded last, fetched again from the server (the host has no browser engine). */
    protected static String webPage(android.webkit.WebView web) throws IOException {
        return get(shadowOf(web).getLastLoadedUrl());
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
