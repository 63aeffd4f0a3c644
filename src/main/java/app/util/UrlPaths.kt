/*
 * Each path is read from string resources through MainApplication.instance on first access and
 * then kept for the life of the process. The NONE lazy mode takes no lock, so a first read from
 * two threads at once may run the load twice. The application instance must exist before any path
 * is read.
 */
package app.util

import net.wellavik.empresas.MainApplication
import uk.co.weddingspot.empresas.R

/**
 * Contains the URL paths read from the string resources.
 */
object UrlPaths {

    val accessPath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_access)
    }

    val homePath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_home)
    }

    val leadsPath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_leads)
    }
    val reviewsPath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_reviews)
    }
    val storefrontPath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_storefront)
    }
    val companyUrlPushesPath: String by lazy(LazyThreadSafetyMode.NONE) {
        MainApplication.instance.getString(R.string.url_path_company_url_pushes)
    }
}
