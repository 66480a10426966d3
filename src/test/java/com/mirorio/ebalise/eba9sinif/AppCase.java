package com.mirorio.ebalise.eba9sinif;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What every job's tests share: the app and its stand-in server, fresh for each test. */
public abstract class AppCase {
    protected App app;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        app = new App();
    }

    @After
    public void down() {
        app.stop();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the toast, then forgets it, so the same toast can be waited for again. */
    protected void assertToast(int text) {
        app.waitFor(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** An api page fetched from the server directly, as the same account on another device would. */
    protected String get(String page, String apicode) throws Exception {
        try (InputStream in = new URL(app.server.baseURL() + "api.php?page=" + page + "&apicode=" + apicode).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
