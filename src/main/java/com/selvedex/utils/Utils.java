package com.selvedex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

/**
 * User defaults kept in the Constant.SHARED_PREFS preferences file. The "1" and "Integer" pairs
 * read and write the same stored int, so a key saved through one pair reads back through the
 * other.
 */
public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored text, or "" when nothing is saved under the key.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Returns the stored int, or 0 when nothing is saved under the key.
     */
    public static int getFromUserDefaults1(Context context, String key) {
        return getIntegerFromUserDefaults(context, key);
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        saveIntegerToUserDefaults(context, key, value);
    }

    /**
     * Returns the stored int, or 0 when nothing is saved under the key.
     */
    public static int getIntegerFromUserDefaults(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Accepts addresses like name@host.tld; the host needs at least one dot, so "a@b" fails.
     */
    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
