/*
 * Stand-in for com.basewood.lib.utils.StringUtils of the maker's base library, which is served
 * nowhere.
 */
package com.basewood.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /** The number, or 0 when the text is not one. */
    public static int toInt(String input) {
        try {
            return Integer.parseInt(input.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number, or 0 when the text is not one. */
    public static long toLong(String input) {
        try {
            return Long.parseLong(input.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the local zone, or 0 when it is not one. */
    public static long toMillisconds(String input) {
        try {
            return new SimpleDateFormat(DATE_TIME).parse(input).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The time as "yyyy-MM-dd HH:mm:ss" in the local zone. */
    public static String toDateFormat(long millis) {
        return new SimpleDateFormat(DATE_TIME).format(new Date(millis));
    }
}
