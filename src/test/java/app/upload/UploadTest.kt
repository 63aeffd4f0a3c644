/*
 * Exercises the upload path from the page's uploader bridge call to ApiServer. The bridge starts a
 * chooser with request code 100, the test answers it with picked file URIs, and the queued files
 * are sent to the API, each recorded with its sent file path, content type, source and random id.
 * Once an upload succeeds the activity title becomes its callback script, which is what the
 * uploaded helper waits for. The tests also cover shrinking large images, queue order, error
 * toasts for a refused type and a failed upload, how file and content URIs resolve into the
 * cache's uploads folder, and which files UploadCallback deletes.
 */
package app.upload

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.util.Base64
import app.main.support.UploadCallback
import app.main.support.UploadPresenter
import app.mediautil.getFileName
import app.mediautil.getPath
import app.mediautil.toUploadsCacheFile
import app.util.WebAppInterface
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.screens.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.ApiServer
import testsupport.AppRun
import java.io.File
import uk.co.weddingspot.empresas.R

/**
 * Authority of the platform's Downloads documents provider; the Provider below answers it with an
 * empty cursor that has only a _data column, so neither a name nor a path comes from the query.
 */
private const val DOWNLOADS = "com.android.providers.downloads.documents"

/** The page's uploader call, the picker's result, the queue, the upload to the API and its callback. */
@RunWith(RobolectricTestRunner::class)
class UploadTest {

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    /**
     * Writes a real JPEG of the given size so the uploader has to decode it and the sent image can
     * be measured; the parent folder is created first because the picked folder may not exist yet.
     */
    private fun image(dir: File, name: String, w: Int, h: Int) = File(dir, name).apply {
        parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // JPEG at quality 90; the exact quality does not matter, only that the file decodes to the
        // given width and height.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** The [n]th upload reached the API stand-in and its callback script became the title. */
    private fun uploaded(activity: MainActivity, n: Int) = AppRun.idle(20_000) {
        // Records come in arrival order, so index n - 1 is the nth upload, and getOrNull keeps the
        // wait polling while fewer have arrived. The title must also name that file, which shows
        // its callback has run.
        val file = ApiServer.records("upload").getOrNull(n - 1)?.get("file")
        file != null && activity.title.contains(File(file).name)
    }

    /** Asks for an upload as the page does and answers the picker (request code 100) with [data]. */
    private fun pick(activity: MainActivity, type: String, before: String, error: String?, multiple: Boolean, data: Intent) {
        val bridge = shadowOf(AppRun.webView(activity.currentFragment))
                .getJavascriptInterface("androidAppVendorsProxy") as WebAppInterface
        // The before and error scripts go Base64-encoded as the page sends them; a null error
        // script stays null.
        bridge.uploader(type, b64(before), error?.let { b64(it) }, multiple)
        AppRun.idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(100, started.requestCode)
        // The chooser wraps the real picker in EXTRA_INTENT. The default passed is the opposite of
        // the expected value, so a missing EXTRA_ALLOW_MULTIPLE fails the check.
        val picker = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(multiple, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, !multiple))
        // Delivers RESULT_OK with the picked data for the same intent, as the system would after
        // the user chose files.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
    }

    /**
     * Names of the files left in the cache's uploads folder; orEmpty turns the null that listFiles
     * gives for a missing folder into an empty list.
     */
    private fun uploads(activity: MainActivity) = File(activity.cacheDir, "uploads").listFiles().orEmpty().map { it.name }

    @Test
    fun uploadsTwoImagesAndAPdfFromThePage() {
        val activity = AppRun.launch().get()
        // Drops records made during launch so the counts below start at zero.
        ApiServer.clear()
        val dir = File(activity.filesDir, "picked")
        // 2000x1500 is larger than the 1024 bound checked below; 300x200 already fits.
        val big = image(dir, "big.jpg", 2000, 1500)
        val small = image(dir, "small.jpg", 300, 200)
        // A multiple pick arrives as ClipData, one item per URI, not as the intent's data.
        val clip = ClipData.newRawUri(null, Uri.fromFile(big)).apply { addItem(ClipData.Item(Uri.fromFile(small))) }
        pick(activity, "VENDORS_PHOTOS_UPLOAD", "appUploadBefore('photo')", "appUploadError()", true, Intent().apply { clipData = clip })
        assertTrue(uploaded(activity, 2))
        for (record in ApiServer.records("upload")) {
            assertEquals("image/jpeg", record["contentType"])
            assertEquals("VENDORS_PHOTOS_UPLOAD", record["sourceUrl"])
            // The random id is the caption from the before script with a numeric suffix, for
            // example photo-42.
            assertTrue(record["randomId"]!!.matches(Regex("photo-\\d+")))
            val sent = BitmapFactory.decodeFile(record["file"])
            // Both sides fit in 1024 pixels, so the 2000x1500 image was scaled down before it was
            // sent.
            assertTrue(sent.width <= 1024 && sent.height <= 1024)
        }
        // the caption script is evaluated with the random suffix sent along; the callback script is the title
        val last = ApiServer.records("upload")[1]
        // The before script is evaluated with its caption replaced by the last upload's random id,
        // so photo becomes something like appUploadBefore('photo-42').
        assertEquals("appUploadBefore('${last["randomId"]}')", shadowOf(AppRun.webView(activity.currentFragment)).lastEvaluatedJavascript)
        assertTrue(activity.title.startsWith("appUploadCallback(") && activity.title.contains("\"${last["randomId"]}\""))
        // No file- copies are left in the uploads folder once both uploads have finished.
        assertTrue(uploads(activity).none { it.startsWith("file-") })

        val pdf = File(dir, "offer.pdf").apply { writeBytes("%PDF-1.4\n1 0 obj <<>> endobj\n%%EOF\n".toByteArray()) }
        // A single pick arrives as the intent's data; no error script is given this time.
        pick(activity, "VENDORS_LEAD_DOCS_UPLOAD", "appUploadBefore('offer')", null, false, Intent().setData(Uri.fromFile(pdf)))
        assertTrue(uploaded(activity, 3))
        val doc = ApiServer.records("upload")[2]
        assertEquals("application/pdf", doc["contentType"])
        // The PDF is sent byte for byte as it was picked.
        assertArrayEquals(pdf.readBytes(), File(doc["file"]!!).readBytes())
        // Nothing named offer.pdf remains in the uploads folder after the PDF's upload.
        assertFalse("offer.pdf" in uploads(activity))
    }

    /** The queue goes last picked first; a type not allowed and a failed upload show their error toasts. */
    @Test
    fun queueOrderAndErrorToasts() {
        val activity = AppRun.launch().get()
        ApiServer.clear()
        val dir = File(activity.filesDir, "picked").apply { mkdirs() }
        val docs = listOf("a", "b").map { File(dir, "$it.txt").apply { writeText("text $it") } }
        val clip = ClipData.newRawUri(null, Uri.fromFile(docs[0])).apply { addItem(ClipData.Item(Uri.fromFile(docs[1]))) }
        pick(activity, "VENDORS_TEMPLATE_DOCS_UPLOAD", "appUploadBefore('doc')", null, true, Intent().apply { clipData = clip })
        assertTrue(uploaded(activity, 2))
        // The API receives b before a: the queue takes the last picked file first.
        assertEquals(listOf("text b", "text a"), ApiServer.records("upload").map { File(it["file"]!!).readText() })

        val zip = File(dir, "pack.zip").apply { writeBytes(byteArrayOf(0x50, 0x4b, 3, 4)) }
        // A .zip pick for VENDORS_LEAD_DOCS_UPLOAD is refused with the file-type toast and never
        // reaches the API, as the count of 2 checked later shows.
        pick(activity, "VENDORS_LEAD_DOCS_UPLOAD", "appUploadBefore('doc')", null, false, Intent().setData(Uri.fromFile(zip)))
        AppRun.idle()
        assertEquals(activity.getString(R.string.toast_error_filetype), ShadowToast.getTextOfLatestToast())

        // Stopping ApiServer makes the next upload fail; the finally block restarts it even if the
        // wait fails, so later checks and tests can still record uploads.
        ApiServer.stop()
        try {
            pick(activity, "VENDORS_LEAD_DOCS_UPLOAD", "appUploadBefore('doc')", "appUploadError()", false, Intent().setData(Uri.fromFile(docs[0])))
            assertTrue(AppRun.idle(20_000) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.toast_error_uploader) })
        } finally {
            ApiServer.start()
        }
        // On failure the decoded error script becomes the title, the way the callback script does
        // after a success.
        assertEquals("appUploadError()", activity.title)
        // Still two records: neither the refused zip nor the failed upload was recorded.
        assertEquals(2, ApiServer.records("upload").size)
        // A failed upload leaves its copy in the uploads folder.
        assertTrue("a.txt" in uploads(activity))
    }

    /**
     * Minimal provider for URI resolution: a Downloads authority gets an empty cursor with only
     * _data; a query asking for _data with no data parameter gets null; any other query gets one
     * row whose display name is the last path segment and whose _data is the data parameter, which
     * may be null.
     */
    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            if (uri.authority == DOWNLOADS) MatrixCursor(arrayOf("_data"))
            else if (projection?.contains("_data") == true && uri.getQueryParameter("data") == null) null
            else MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, "_data")).apply { addRow(arrayOf(uri.lastPathSegment, uri.getQueryParameter("data"))) }
        /**
         * Every URI reports text/plain, whatever its name.
         */
        override fun getType(uri: Uri) = "text/plain"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** URIs resolve to paths or copies in the cache's uploads folder; an upload's file is deleted only there. */
    @Test
    fun urisResolveIntoTheUploadsFolderAndOnlyItsFilesAreDeleted() {
        val activity = AppRun.launch().get()
        val uploadsDir = File(activity.cacheDir, "uploads")
        val picked = File(activity.filesDir, "note.txt").apply { writeText("note") }
        // A file URI resolves to its own path, with no copy made.
        assertEquals(picked.path, Uri.fromFile(picked).getPath(activity))
        // toUploadsCacheFile copies the picked file into the uploads folder under the same name.
        assertEquals(File(uploadsDir, "note.txt"), Uri.fromFile(picked).toUploadsCacheFile(activity))
        assertEquals("note", File(uploadsDir, "note.txt").readText())

        Robolectric.setupContentProvider(Provider::class.java, "app.upload.test")
        // The encoded segment decodes to doc/../card.txt, yet the copy lands as card.txt directly
        // in the uploads folder.
        val content = Uri.parse("content://app.upload.test/doc%2F..%2Fcard.txt")
        // Lets the resolver open this content URI and read "card" from it.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(content) { "card".byteInputStream() }
        assertEquals(File(uploadsDir, "card.txt"), content.toUploadsCacheFile(activity))
        assertEquals("card", File(uploadsDir, "card.txt").readText())
        // With the copy gone, the _data query gets null from the provider, and getPath returns the
        // path of a new copy, as the restored content shows.
        File(uploadsDir, "card.txt").delete()
        assertEquals(File(uploadsDir, "card.txt").path, content.getPath(activity))
        assertEquals("card", File(uploadsDir, "card.txt").readText())
        // When the provider gives a _data value, here set by the data parameter, getPath returns
        // it unchanged.
        assertEquals("/sdcard/x.txt", Uri.parse("content://app.upload.test/x.txt?data=/sdcard/x.txt").getPath(activity))

        // A Downloads document with no name and no path is copied under the URI's last segment.
        Robolectric.setupContentProvider(Provider::class.java, DOWNLOADS)
        // Registers a documents provider for the Downloads authority so the platform treats the
        // URI built below as a document URI.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
                ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = DOWNLOADS } })
        val download = DocumentsContract.buildDocumentUri(DOWNLOADS, "report.txt")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(download) { "report".byteInputStream() }
        // With no name or path from the provider, the document id gives the name, and a copy under
        // that name is left in the uploads folder, as the next line shows.
        assertEquals("report.txt", getFileName(download, activity))
        assertEquals("report", File(uploadsDir, "report.txt").readText())

        // UploadCallback takes the presenter type, so the interface field is cast.
        val presenter = activity.uploadManager as UploadPresenter
        val nested = File(uploadsDir, "a/b.jpg").apply { parentFile!!.mkdirs(); writeText("b") }
        val outside = File(activity.cacheDir, "c.jpg").apply { writeText("c") }
        // A file in a subfolder of uploads is kept after a successful response.
        UploadCallback(presenter, activity, nested).success(UploadResponse(1, "", ""), null)
        assertTrue(nested.exists())
        // A file outside the uploads folder is kept too, whatever the response holds.
        UploadCallback(presenter, activity, outside).success(UploadResponse(0, "done()", ""), null)
        assertTrue(outside.exists())
    }
}
