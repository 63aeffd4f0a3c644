/*
 * Both writers open the default SharedPreferences, put one key and save it with apply, which
 * returns before the write reaches disk.
 */
package app.ui

import android.content.Context
import android.preference.PreferenceManager

/**
 * Writes one value into the default shared preferences.
 */
object SharedPrefsWriter {

    @JvmStatic
    fun putString(ctx: Context, key: String, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putLong(ctx: Context, key: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(key, value).apply()
    }
}
