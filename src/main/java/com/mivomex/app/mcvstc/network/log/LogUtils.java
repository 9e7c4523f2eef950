/*
 * Static wrappers over android.util.Log that write every message under one tag and log an empty
 * string for null instead of calling toString on it.
 */
package com.mivomex.app.mcvstc.network.log;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "xiyouji";

    public static void debug(Object msg) {
        Log.d(TAG, msg == null ? "" : msg.toString());
    }

    public static void info(Object msg) {
        Log.i(TAG, msg == null ? "" : msg.toString());
    }

    /**
     * Also prints the stack trace when it is given a Throwable.
     */
    public static void error(Object msg) {
        Log.e(TAG, msg == null ? "" : msg.toString());
        if(msg instanceof Throwable) {
            ((Throwable)msg).printStackTrace();
        }
    }

    public static void warn(Object msg) {
        Log.w(TAG, msg == null ? "" : msg.toString());
    }
}
