/*
 * Provides one shared Gson that writes and reads only fields annotated with @Expose.
 */
package com.zenlanor.qselect.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
}
