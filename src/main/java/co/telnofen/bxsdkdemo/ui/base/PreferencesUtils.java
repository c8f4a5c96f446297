/*
 * Wraps one private SharedPreferences file named bxsdkdemo; getString returns null for a missing
 * key unless a default is given, and putString uses apply, which updates memory at once and writes
 * to disk in the background.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String NAME = "bxsdkdemo";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
