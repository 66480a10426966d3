/*
 * Maps the app's weight names to system sans-serif typefaces through Typeface.create, so nothing
 * is read from assets. Book and BookItalic reuse Regular and Italic, so each of those pairs yields
 * the same face.
 */
package com.mirorio.ebalise.eba9sinif.Utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The weights the screens use, taken from the system's sans-serif family (the app ships no font).
 */
public class TypefaceManager {

    public static Typeface Regular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface Book(Context context) {
        return Regular(context);
    }

    public static Typeface BookItalic(Context context) {
        return Italic(context);
    }

    public static Typeface Italic(Context context) {
        return Typeface.create("sans-serif", Typeface.ITALIC);
    }

    public static Typeface Light(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * ExtraLight uses the sans-serif-thin family, one step lighter than the sans-serif-light
     * family that Light uses.
     */
    public static Typeface ExtraLight(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }

    public static Typeface Medium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /**
     * SemiBold is the regular sans-serif family in bold style, so it looks the same as any plain
     * bold text.
     */
    public static Typeface SemiBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
