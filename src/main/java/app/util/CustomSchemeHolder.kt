/*
 * Loads the custom_scheme string resource from the application instance on first access and caches
 * it.
 */
package app.util

import net.wellavik.empresas.MainApplication
import uk.co.weddingspot.empresas.R

object CustomSchemeHolder {

    val customScheme: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.custom_scheme)
    }
}
