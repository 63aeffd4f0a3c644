package app.util

import java.io.File
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.helpers.ObservableWebView
import retrofit.Callback

/**
 * Interface to interact with Upload media API provided in our [DataService] backend
 */
interface FileUploader {

    fun upload(contentType: String?, file: File?, caption: String?, sourceUrl: String?, observableWebView: ObservableWebView, callback: Callback<UploadResponse>?)

}
