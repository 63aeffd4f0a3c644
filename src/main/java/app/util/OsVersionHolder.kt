/*
 * Caches Build.VERSION.RELEASE, the Android release string, on first access, with no locking on
 * the lazy.
 */
package app.util

import android.os.Build

object OsVersionHolder {

    val osVersion: String? by lazy(LazyThreadSafetyMode.NONE) {
        Build.VERSION.RELEASE;
    }
}
