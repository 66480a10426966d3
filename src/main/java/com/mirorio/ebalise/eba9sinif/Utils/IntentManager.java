package com.mirorio.ebalise.eba9sinif.Utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen to another. The screen left behind is closed, so the screens' own back
 * handling (which opens the screen it belongs under) decides where back goes.
 */
public class IntentManager {

    public static void goActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        // Runs after startActivity, so the target still opens while this screen leaves the back
        // stack.
        activity.finish();
    }
}
