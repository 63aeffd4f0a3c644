package app.review.feedback

import android.content.Context
import data.legacy.DataServiceFactory
import net.wellavik.data_legacy.legacycode.api.DataService

/**
 * The service the feedback form is sent with.
 */
object ApiServiceFactory {

    @JvmStatic
    fun create(context: Context): DataService = DataServiceFactory.getDataService(context)
}
