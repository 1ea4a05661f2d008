/*
 * Sends error, warning and info messages to the Android log, each under the same fixed tag.
 */
package com.mitevia.jzsq.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "jzsq";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
