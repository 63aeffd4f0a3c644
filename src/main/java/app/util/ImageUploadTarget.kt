/*
 * Glide target that writes the loaded bitmap to outputFile as a JPEG and then passes that file to
 * the FileUploader, together with the caption, sourceUrl and web view. The same callback gets
 * either the write failure from here or the outcome of the upload, never both.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.helpers.ObservableWebView
import retrofit.Callback
import retrofit.RetrofitError
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A Target for media Items. Sets bitmap to a temporary image and uses FileUploader  to upload file.
 */
class ImageUploadTarget(private val imageName: String?, private val outputFile: File,
                        private val sourceUrl: String?, private val mObservableWebView: ObservableWebView,
                        private val caption: String?, private val callback: Callback<UploadResponse>,
                        private val uploader: FileUploader) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {}

    /**
     * Glide delivers this on the main thread, so the file write in saveAndUpload runs there too.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        saveAndUpload(resource)

    }

    private fun saveAndUpload(bitmap: Bitmap) {
        var out: FileOutputStream? = null
        try {
            var myBitmap: Bitmap? = bitmap
            if (imageName != null) {
                val matrix = Matrix()
                // An identity Matrix over the full width and height leaves the pixels
                // untransformed; this step runs only when imageName is non-null.
                myBitmap = Bitmap.createBitmap(myBitmap!!, 0, 0, myBitmap.width, myBitmap.height, matrix, true)
            }
            out = FileOutputStream(outputFile)
            // JPEG at quality 90; a false return from compress becomes an IOException, so it takes
            // the same failure path as a stream error.
            if (!myBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw IOException("JPEG not written: $outputFile")
            out.flush()
        } catch (e: Exception) {
            // the file could not be written: the caller is told, and no upload is started
            callback.failure(RetrofitError.unexpectedError(outputFile.path, e))
            return
        } finally {
            // This runs before both the early return and the upload, so the stream is closed
            // before the uploader reads the file; errors on close are ignored.
            try {
                out?.close()
            } catch (ex: IOException) {
            }

        }
        uploader.upload("image/jpeg", outputFile, caption, sourceUrl, mObservableWebView, callback)
    }

}
