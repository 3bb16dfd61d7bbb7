/*
 * Lazily loads two typefaces from the application's assets and keeps each in a static field after
 * its first use. The bind methods apply the cached typeface to a TextView and then set its text.
 */
package com.zenlanor.qselect.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.zenlanor.qselect.QselectApplication;

public class TypefaceUtil {
    /**
     * Stays null until getTypeface first runs; after that every caller gets the same instance.
     */
    private static Typeface typeface = null;

    private static Typeface typefaceYapi = null;

    /**
     * The asset is read only on the first call, and the asset manager comes from
     * QselectApplication.getInstance(), so the application instance must exist by then.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(QselectApplication.getInstance().getAssets(), "Helvetica-Roman-SemiB.ttf");
        }
        return typeface;
    }

    /**
     * Sets the typeface before the text, loading the font here if it was not yet cached.
     */
    public static void bindTypeface(TextView textView, String content) {
        textView.setTypeface(getTypeface());
        textView.setText(content);
    }

    /**
     * Same lazy pattern as getTypeface, but for the yapi.ttf asset held in typefaceYapi.
     */
    public static Typeface getTypefaceYapi() {
        if (typefaceYapi == null) {
            typefaceYapi = Typeface.createFromAsset(QselectApplication.getInstance().getAssets(), "yapi.ttf");
        }
        return typefaceYapi;
    }

    public static void bindTypefaceYapi(TextView textView, String content) {
        textView.setTypeface(getTypefaceYapi());
        textView.setText(content);
    }
}
