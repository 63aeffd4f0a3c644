/*
 * Handles the Retrofit result of one file upload from the presenter's queue. On failure it puts
 * the presenter's return URL back as the title, if there is one, and shows an error toast. On
 * success with error code 0 it shows the server's callback and refreshes the screen. It then drops
 * the finished queue item and either starts the next item or clears the queue. Last, it deletes
 * the uploaded file if the file lies under the cache uploads folder.
 */
package app.main.support

import android.content.Context
import android.util.Log
import android.widget.Toast
import java.io.File
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import uk.co.weddingspot.empresas.R

class UploadCallback(private val uploader: UploadPresenter, private val context: Context, private val file: File) : Callback<UploadResponse> {

    override fun failure(error: RetrofitError?) {
        uploader.apply {
            returnUrl?.also { mainView.setTitle2(it) }
        }
        Toast.makeText(MainApplication.instance, R.string.toast_error_uploader, Toast.LENGTH_LONG).show()

        Log.e("LauncherVendorsAndroid", "appUploader failure", error)
    }

    override fun success(o: UploadResponse?, response: Response?) {
        // If the body is null or errorCode is not 0, nothing happens: no title is set and the
        // queue does not advance.
        val uploadResponse = o as UploadResponse?

        if (uploadResponse != null && uploadResponse.errorCode == 0) {
            Log.i("LauncherVendorsAndroid", "success: ${uploadResponse.callback}")
            uploader.apply {
                mainView.setTitle2(uploadResponse.callback)
                mainView.refresh()

                // The queue is worked from its end, so the finished item is the last one. For
                // example, three items become two, and processLastItem then uploads the new last
                // item.
                if (uploadItems.size > 0) {
                    uploadItems.removeAt(uploadItems.size - 1)
                    if (uploadItems.size > 0) {
                        processLastItem(context)
                    } else {
                        setQueue(arrayListOf())
                    }
                }
            }
            // Only files inside the "uploads" cache sub-directory get deleted
            var currentFile = file
            var isInUploadsFolder = false
            // Walks every ancestor of the file up to the root. The file is deleted only if one
            // ancestor equals cacheDir plus /uploads, so files picked from elsewhere are kept.
            while (currentFile.parentFile != null) {
                currentFile = currentFile.parentFile
                if (currentFile.absolutePath == context.cacheDir.absolutePath + "/uploads") {
                    isInUploadsFolder = true
                    break
                }
            }
            (if (isInUploadsFolder && file.exists()) file else null)?.delete()
        }
    }
}
