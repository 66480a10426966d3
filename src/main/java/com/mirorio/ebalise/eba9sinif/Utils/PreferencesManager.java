package com.mirorio.ebalise.eba9sinif.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's stored values. The answer marks of the exam being solved ("+" or "-" by question id)
 * live in a file of their own, since the exam screens count every entry in it.
 */
public class PreferencesManager {
    private static final String PREFS = "eba9sinif";
    /**
     * A second file, so getAllAnsData sees only answer marks and delAllAnsData never touches the
     * account or api code.
     */
    private static final String ANSWERS = "eba9sinif_answers";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences answers(Context context) {
        return context.getSharedPreferences(ANSWERS, Context.MODE_PRIVATE);
    }

    /** A value never saved reads as "". */
    public static String getPrefData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void savePrefData(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPrefData(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolPrefData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveAnsData(Context context, String questionId, String mark) {
        // A question answered twice keeps only its last mark, since its id is the key.
        answers(context).edit().putString(questionId, mark).apply();
    }

    public static Map<String, ?> getAllAnsData(Context context) {
        // Each entry is one answered question, so three answers give a map of size 3.
        return answers(context).getAll();
    }

    public static void delAllAnsData(Context context) {
        // Clears only the answer file; the stored account stays.
        answers(context).edit().clear().apply();
    }
}
