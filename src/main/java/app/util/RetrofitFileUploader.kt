/*
 * Uploads files through a Retrofit DataService that is built on first use and cached in
 * RedirectResolver.dataService. upload first evaluates the caption script in the given web view,
 * possibly with a file name that has a random suffix. It then sends the file as a TypedFile with
 * sourceUrl and that name, and the callback receives the server's result.
 */
package app.util

import app.ui.UrlFactory
import com.google.gson.GsonBuilder
import java.io.File
import net.wellavik.data_legacy.legacycode.api.DataService
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.cpp.KaluesProvider
import net.wellavik.empresas.helpers.ObservableWebView
import retrofit.Callback
import retrofit.RestAdapter
import retrofit.converter.GsonConverter
import retrofit.mime.TypedFile

class RetrofitFileUploader : FileUploader {

    /**
     * The caption is a javascript call whose second part, split at the single quotes, is the file name.
     * When there is a file name, a random suffix is appended to it in the script before it is evaluated
     * in the web view, and the same value is sent with the upload.
     */
    override fun upload(contentType: String?, file: File?, caption: String?, sourceUrl: String?, observableWebView: ObservableWebView, callback: Callback<UploadResponse>?) {
        val contentBody = TypedFile(contentType, file)

        // With a null caption nothing is evaluated or uploaded, and the callback is never called.
        if (caption != null) {
            // For example, "setName('cat.jpg')" splits into "setName(", "cat.jpg" and ")", so
            // fileName is "cat.jpg". With no quote there is only one token, and fileName stays
            // empty.
            val token = caption.split("'".toRegex()).toTypedArray()
            var fileName = if (token.size > 1) token[1] else ""

            var randomId: String? = null
            // Names of zero or one character skip the suffix, so randomId is sent as null.
            if (fileName.length > 1) {
                // Math.random() is in [0, 1), so ceil(x * 100) gives 1 to 100, or 0 only for
                // exactly 0, for example "cat.jpg-42".
                randomId = fileName + "-" + Math.ceil(Math.random() * 100).toInt()
                // replace swaps every occurrence of the name, so the script becomes
                // "setName('cat.jpg-42')".
                fileName = caption.replace(fileName, randomId)
                observableWebView.evaluateScript(fileName)
            } else {
                observableWebView.evaluateScript(caption)
            }

            getKaluesDataService()?.appUploader(contentBody, sourceUrl, randomId, callback)
        }
    }

    companion object {

        /**
         * Returns the cached service when one is set. Otherwise it builds a RestAdapter with BASIC
         * logging, the web URL from UrlFactory, Gson naming fields through FieldNameMapper, and an
         * AuthHeaderInterceptor given "user:password" from KaluesProvider.
         */
        fun getKaluesDataService(): DataService? {
            var dataService = RedirectResolver.dataService
            if (dataService == null) {

                val provider = KaluesProvider
                val baseUsername = provider.apiAuthUser()
                val user = baseUsername + ":" + provider.apiAuthPassword()

                val requestInterceptor = AuthHeaderInterceptor(user)

                val gsonBuilder = GsonBuilder()
                gsonBuilder.setFieldNamingStrategy(FieldNameMapper)
                val gson = gsonBuilder.create()

                val restAdapter = RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(UrlFactory.buildWebUrl(MainApplication.instance))
                        .setConverter(GsonConverter(gson))
                        .setRequestInterceptor(requestInterceptor)
                        .build()

                dataService = restAdapter.create(DataService::class.java)
                // Later calls reuse this service, and its credentials, for as long as the field
                // stays set.
                RedirectResolver.dataService = dataService
            }

            return dataService
        }
    }

}
