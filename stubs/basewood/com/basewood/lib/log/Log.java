/*
 * Stand-in for com.basewood.lib.log.Log of the maker's base library, which is served nowhere:
 * android.util.Log under one tag.
 */
package com.basewood.lib.log;

public class Log {

    private static final String TAG = "fenvilia";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }
}
