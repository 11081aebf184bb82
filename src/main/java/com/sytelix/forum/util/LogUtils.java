/*
 * Thin wrappers over Log.d; print logs under the fixed tag "forum".
 */
package com.sytelix.forum.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "forum";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
