package data.legacy

import android.content.Context
import app.util.RetrofitFileUploader
import net.wellavik.data_legacy.legacycode.api.DataService

/**
 * The DataService RetrofitFileUploader builds and keeps in RedirectResolver.dataService, which the
 * session resets at login and logout so the next call builds it again.
 */
object DataServiceFactory {

    @JvmStatic
    fun getDataService(context: Context): DataService = RetrofitFileUploader.getKaluesDataService()!!
}
