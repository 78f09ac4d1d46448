/*
 * Stand-in for com.basewood.lib.utils.ToastUtils of the maker's base library, which is served
 * nowhere.
 */
package com.basewood.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
