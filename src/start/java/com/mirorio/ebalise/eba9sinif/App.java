package com.mirorio.ebalise.eba9sinif;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirorio.ebalise.eba9sinif.Activities.splash;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;
import com.mirorio.ebalise.eba9sinif.Utils.URLGenerate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric (the phone) against the stand-in server on a free loopback port:
 * starts screens the way the system would, hands each started screen its intent, and lets the
 * main thread run until the replies it waits for have arrived.
 */
public class App {
    public final StandInServer server;

    public App() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = StandInServer.start(0);
        // baseURL is static, so every address built after this in the JVM points at this server;
        // it must be set before the first screen starts.
        URLGenerate.baseURL = server.baseURL();
    }

    public void stop() {
        server.stop();
    }

    /** The launcher's start: splash, with the api code a login stored earlier, if any. */
    public Activity start(String apicode) {
        // Saved before launch so splash already finds it while it is created; null leaves whatever
        // is stored.
        if (apicode != null) {
            PreferencesManager.savePrefData(RuntimeEnvironment.getApplication(), "apicode", apicode);
        }
        return launch(new Intent(RuntimeEnvironment.getApplication(), splash.class));
    }

    public Activity launch(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            // The intent must name its class; one without a component throws here.
            Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start and resume, as the system would.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs what onCreate posted before handing the screen back.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits (at most 15 s) for the app to start another screen, and starts it. The phone's clock
     * runs on meanwhile, since a screen may open after a delay (the splash shows for 2 s).
     */
    public Activity next() {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // handed out once. While none has started, the phone clock moves 100 ms a round, so
            // the 2 s splash needs about 20 rounds.
            if ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return started[0] != null;
        });
        return launch(started[0]);
    }

    /** The next started screen's intent, or null when none was started. */
    public Intent started() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void waitFor(BooleanSupplier condition) {
        // Real time, not the phone's clock: idleFor moves the phone clock no matter how long a
        // round takes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 15 s");
            }
            try {
                // Gives the threads fetching replies time to finish and post back to the main
                // thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so none of it is collected.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
