/*
 * Lazily creates one instance whose page hooks log the context's simple class name under the tag
 * TrackUtils, with resume or pause in front. Event hooks log the event name and, when given, the
 * values.
 */
package com.zenlanor.qselect.base.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage tracking. No analytics service is at hand, so the events go to the log.
 */
public class TrackUtils {
    private static final String TAG = "TrackUtils";
    private static TrackUtils sTrackUtils;

    public static TrackUtils getTrackUtils() {
        if (sTrackUtils == null) {
            sTrackUtils = new TrackUtils();
        }
        return sTrackUtils;
    }

    public void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public void onEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    /**
     * The map is written through its toString, for example {key=value}.
     */
    public void onEvent(String event, Map<String, String> values) {
        Log.i(TAG, "event " + event + " " + values);
    }
}
