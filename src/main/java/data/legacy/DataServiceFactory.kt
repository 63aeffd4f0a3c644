package data.legacy

import android.content.Context
import app.ui.UrlFactory
import app.util.AuthHeaderInterceptor
import app.util.FieldNameMapper
import app.util.RedirectResolver
import com.google.gson.GsonBuilder
import net.wellavik.data_legacy.legacycode.api.DataService
import net.wellavik.empresas.cpp.KaluesProvider
import retrofit.RestAdapter
import retrofit.converter.GsonConverter

/**
 * Builds the DataService the way RetrofitFileUploader does, and keeps it in RedirectResolver.dataService,
 * which the session resets at login and logout so the next call builds it again.
 */
object DataServiceFactory {

    @JvmStatic
    fun getDataService(context: Context): DataService {
        var dataService = RedirectResolver.dataService
        if (dataService == null) {
            val user = KaluesProvider.apiAuthUser() + ':' + KaluesProvider.apiAuthPassword()
            val gson = GsonBuilder().setFieldNamingStrategy(FieldNameMapper).create()

            val restAdapter = RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setEndpoint(UrlFactory.buildWebUrl(context))
                    .setConverter(GsonConverter(gson))
                    .setRequestInterceptor(AuthHeaderInterceptor(user))
                    .build()

            dataService = restAdapter.create(DataService::class.java)
            RedirectResolver.dataService = dataService
        }
        return dataService!!
    }
}
