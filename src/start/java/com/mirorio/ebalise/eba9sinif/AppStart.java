/*
 * Runs the app under Robolectric as a single test. With no email property, it starts splash and
 * follows it to the screen it opens. With one, it goes from splash to reglog, taps login, fills
 * the form from the email and password properties, and follows the screens after. It then pumps
 * the main thread for a while, prints the landing screen's class and visible texts, and saves a
 * PNG of its window.
 */
package com.mirorio.ebalise.eba9sinif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as the launcher would, with the stand-in server
 * up, and shows where it lands. With -Demail=... -Dpassword=... it logs in through the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        App app = new App();
        Activity screen = app.start(null);
        String email = System.getProperty("email", "");
        if (!email.isEmpty()) {
            screen = app.next();
            screen.findViewById(R.id.btn_log).performClick();
            screen = app.next();
            ((EditText) screen.findViewById(R.id.email)).setText(email);
            ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            // A login reopens splash, and the app.next below then follows splash to the screen it
            // lands on.
            screen = app.next();
        }
        Activity landed = app.next();
        // Fifty rounds of 40 ms give fetched images about two seconds to arrive before the texts
        // and the screenshot are taken.
        for (int i = 0; i < 50; i++) { // the images Glide fetches
            Thread.sleep(40);
            app.idle();
        }
        System.out.println("landed on: " + landed.getClass().getSimpleName());
        System.out.println("texts: " + App.texts(landed));
        View root = landed.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        app.stop();
    }
}
