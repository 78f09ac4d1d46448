/*
 * Stand-in for com.basewood.lib.Config of the maker's base library, which is served nowhere.
 */
package com.basewood.lib;

import android.content.Context;

public class Config {

    /** The screen width in pixels. */
    public static int getSreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
