/*
 * Forwards device-token bind and unbind requests to a DataService obtained once per getInstance
 * call; the server's answer comes back only through the Retrofit callback.
 */
package app.api

import android.content.Context
import data.legacy.DataServiceFactory
import net.wellavik.data_legacy.legacycode.api.DataService
import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback

/**
 * Binds and unbinds the device token to the logged vendor, over the DataService.
 */
class RestAdapter private constructor(private val dataService: DataService) {

    /**
     * Returns whatever DataService.bind returns, and the result of the request arrives later in
     * cb.
     */
    fun bind(empId: Int, deviceToken: String, cb: Callback<Result<*>>) = dataService.bind(empId, deviceToken, cb)

    fun unbind(deviceToken: String, cb: Callback<Result<*>>) = dataService.unbind(deviceToken, cb)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = RestAdapter(DataServiceFactory.getDataService(context))
    }
}
