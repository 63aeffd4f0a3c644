/*
 * Reads the Settings.Secure ANDROID_ID through the application's content resolver once and caches
 * it, with no locking on the lazy.
 */
package app.util

import android.provider.Settings
import net.wellavik.empresas.MainApplication

object AndroidIdHolder {

    val androidId: String? by lazy(LazyThreadSafetyMode.NONE) {
        Settings.Secure.getString(MainApplication.instance.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }
}
