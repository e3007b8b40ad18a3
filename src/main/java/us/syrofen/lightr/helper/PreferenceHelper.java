/*
 * Static access to the default shared preferences. init must run before any read or write, because
 * each call resolves the preferences from the stored Context.
 */
package us.syrofen.lightr.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, over the Context that the application hands in.
 */
public class PreferenceHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    public static int getInt(String key) {
        // A key that was never stored reads as 0.
        return getPreferences().getInt(key, 0);
    }

    public static void putString(String key, String value) {
        // apply returns before the disk write finishes, but the new value is readable from memory
        // at once.
        getPreferences().edit().putString(key, value).apply();
    }
}
