package com.zenlanor.qselect.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class Blur {

    /**
     * Blurs the bitmap with a box of the given radius, first along rows, then along columns.
     * A mutable bitmap is blurred in place; an immutable one is copied first. Returns the result.
     */
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, 1, w, radius);
        boxBlur(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages count lines of length pixels each; a line starts lineStep after the previous one
     * and its pixels are step apart.
     */
    private static void boxBlur(int[] pixels, int length, int count, int step, int lineStep,
                                int radius) {
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                int n = to - from + 1;
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
