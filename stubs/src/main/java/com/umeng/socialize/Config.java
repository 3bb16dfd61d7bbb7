package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for the share SDK's settings: the progress dialog that the screens hand in. The
 * stand-in answers at once, so it never shows it.
 */
public class Config {

    public static Dialog dialog;
}
