/*
 * Thin static wrappers that send messages to Android's info and debug logs or to standard output.
 */
package com.valmefen.util;

import android.util.Log;

public class Logger {

    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogStdOutput(String msg) {
        System.out.println(msg);
    }
}
