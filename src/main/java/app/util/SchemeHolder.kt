/*
 * Loads the custom_scheme string resource once and caches it, the same resource CustomSchemeHolder
 * reads.
 */
package app.util

import net.wellavik.empresas.MainApplication
import uk.co.weddingspot.empresas.R

object SchemeHolder {

    val scheme: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.custom_scheme)
    }
}
