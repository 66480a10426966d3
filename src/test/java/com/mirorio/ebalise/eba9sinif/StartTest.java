package com.mirorio.ebalise.eba9sinif;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mirorio.ebalise.eba9sinif.Activities.reglog;
import com.mirorio.ebalise.eba9sinif.Activities.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutApiCodeSplashGoesToReglog() {
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(reglog.class.getName(), next.getComponent().getClassName());
    }
}
