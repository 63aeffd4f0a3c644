/*
 * Converts content, document and file URIs into local filesystem paths, copying provider data into
 * an "uploads" folder under the app cache when no direct path can be read. Uri.getPath picks a
 * strategy by document authority or URI scheme, reads the "_data" column through getDataColumn,
 * and otherwise copies the bytes inline or through copyFileFromUri. getUploadsDir supplies the
 * target folder, and fileInDir keeps every copied name inside it. Other helpers load an image into
 * an ImageView by walking from the view up to the fragment or activity that hosts it, load native
 * libraries with a file-based fallback, and cover small string, MIME, timing and HTTP-URL tasks.
 * The top-level applicationContext is shared state that loadNativeLibrary fills once and then
 * reuses.
 */
package app.mediautil

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.image.ImageLoadListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.util.Executors
import com.bumptech.glide.util.Util
import j.b.a.b
import j.b.a.g
import j.b.a.h_2
import t.c.b.e
import u.a.a.j_2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import okhttp3.HttpUrl

// Fallback context for loading native libraries when none is passed
var applicationContext: android.content.Context? = null
/**
 * Queries only the "_data" column and returns the first row's value. It returns null when the
 * provider gives no cursor or no rows. getColumnIndexOrThrow throws if the provider lacks the
 * column, and the content branch of getPath catches that and falls back to copying. use closes the
 * cursor even on the early return.
 */
fun getDataColumn(uri: Uri, contentResolver: ContentResolver, selection: String? = null, selectionArgs: Array<String>? = null): String? {
    contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use {
        if (it.moveToFirst()) {
            return it.getString(it.getColumnIndexOrThrow("_data"))
        }
    }
    return null
}
fun getFileName(uri: Uri, context: android.content.Context, resolvePath: Boolean = true): String {
    // Order of preference: provider display name, then resolved path (unless resolvePath is false),
    // then the text after the last '/' of the URI.
    val fromContentResolver = if (context.contentResolver.getType(uri) != null) {
        // The provider is only queried when it reports a MIME type. A missing DISPLAY_NAME column
        // gives index -1 and an empty cursor gives moved == false, and both yield null.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                .let { nameIndex -> cursor.moveToFirst().let { moved -> if (moved && nameIndex >= 0) cursor.getString(nameIndex) else null } }
        }
    } else null
    if (fromContentResolver != null) return fromContentResolver
    if (resolvePath) uri.getPath(context)?.let { return File(it).name }
    return uri.toString().let { it.substring(it.lastIndexOf('/') + 1) }
}
fun ComponentCallbacks.getKoin(): t.c.b.a = when (this) {
    is e -> this.g()
    else -> t.c.b.f.a.a().a_4
}
/**
 * Returns a path or null, and it may copy the content into the uploads folder. Callers should
 * expect file I/O and new files in the cache, not just string parsing.
 */
fun Uri.getPath(context: android.content.Context): String? {
    // DocumentProvider
    if (DocumentsContract.isDocumentUri(context, this)) {
        if (authority == "com.android.externalstorage.documents") { // ExternalStorageProvider
            val docId = DocumentsContract.getDocumentId(this)
            // A docId such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving
            // the external storage root plus "/DCIM/a.jpg". Any other volume name returns null.
            val split = docId.split(":").toTypedArray();

            if ("primary".equals(split[0], ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
            return null

        } else if (authority == "com.android.providers.downloads.documents") { // DownloadsProvider
            val id = DocumentsContract.getDocumentId(this)
            // A "raw:" id carries the path itself, so "raw:/storage/emulated/0/Download/x.pdf"
            // becomes "/storage/emulated/0/Download/x.pdf".
            if (id != null && id.startsWith("raw:")) {
                return id.substring(4)
            }
            val contentUriPrefixesToTry =
                arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
            // Each prefix is tried with the id as a row number. A non-numeric id makes
            // Long.valueOf throw, and the empty catch moves on to the next prefix and then to the
            // copy below.
            for (contentUriPrefix in contentUriPrefixesToTry) {
                try {
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse(contentUriPrefix),
                        java.lang.Long.valueOf(id)
                    )
                    val r = getDataColumn(
                        contentUri, context.contentResolver
                    )
                    if (r != null) return r
                } catch (e: Exception) {
                }
            }
            // Passing resolvePath = false stops getFileName from calling back into this method.
            // Taking File(...).name drops any directory part of the display name.
            val fileName = File(getFileName(this, context, false)).name
            val uploadsDir = getUploadsDir(context)
            // fileInDir returns null for a name that would land outside the uploads folder, and
            // the branch then gives up.
            var newFile = fileInDir(uploadsDir, fileName) ?: return null
            if (newFile.exists()) {
                //so files don't overwrite
                var prefix = fileName
                var ext = ""
                val dotIndex = fileName.lastIndexOf('.')
                if (dotIndex > 0) {
                    prefix = fileName.substring(0, dotIndex)
                    ext = fileName.substring(dotIndex)
                }
                var uniqueIndex = 0
                // If "report.pdf" exists, the loop tries "report(1).pdf", then "report(2).pdf",
                // until one is free. A name whose only dot is at index 0, such as ".nomedia",
                // keeps the whole name as prefix and becomes ".nomedia(1)".
                while (newFile.exists()) {
                    uniqueIndex += 1
                    newFile = File(uploadsDir, prefix + "(" + uniqueIndex + ")" + ext)
                }
            }
            val destinationFile = try {
                // createNewFile returns false if the file appeared after the exists() check, and
                // that case also returns null.
                if (newFile.createNewFile()) newFile else null
            } catch (e: IOException) {
                null
            }

            if (destinationFile == null) return null

            val resolver = context.contentResolver
            val destinationFilePath = destinationFile.absolutePath

            var inputStream: InputStream? = null
            var fos: BufferedOutputStream? = null
            try {
                inputStream = resolver.openInputStream(this)
                fos = BufferedOutputStream(
                    FileOutputStream(
                        destinationFilePath, false
                    )
                )

                val buf = ByteArray(1024)
                // A null stream reads as -1, so the loop is skipped and the file stays empty. A
                // copy IOException returns null.
                var len = inputStream?.read(buf) ?: -1
                while (len != -1) {
                    fos.write(buf, 0, len)
                    len = inputStream?.read(buf) ?: -1
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                try {
                    inputStream?.close()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return destinationFile.absolutePath

        } else if (authority == "com.android.providers.media.documents") { // MediaProvider
            // A docId such as "image:42" selects the Images table and matches _id 42. Types other
            // than image, video or audio return null without a query.
            val docId = DocumentsContract.getDocumentId(this)
            val split = docId.split(":").toTypedArray()
            val type = split[0]
            val contentUri = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> null
            }
            val selection = "_id=?"
            return contentUri?.let { getDataColumn(it, context.contentResolver, selection, arrayOf(split[1])) }

        }
        // Files from other DocumentProviders
        return copyFileFromUri(this, context)

    } else if ("content".equals(this.scheme, ignoreCase = true)){

        // A null "_data" value and a thrown exception (for example, a provider without that
        // column) both end in a copy to the uploads folder.
        return try {
            getDataColumn(this, context.contentResolver) ?: copyFileFromUri(this, context)
        } catch (e: Exception) {
            e.printStackTrace()
            copyFileFromUri(this, context)
        }

    } else if ("file".equals(this.scheme, ignoreCase = true)){
        //local
        return this.path
    }
    // Schemes other than content and file, such as http, return null.
    return null
}
/**
 * Copies provider content into the uploads folder under its display name and returns the new path.
 * Each failure (no cursor, no row, name outside the folder) is thrown as a bare Exception,
 * printed, and turned into null. FileOutputStream truncates, so an existing file with the same
 * name is replaced, unlike the numbered names in getPath's downloads branch.
 */
fun copyFileFromUri(uri: Uri, context: android.content.Context): String? {
    var inputStream: InputStream? = null
    var newFile: File? = null
    var outputStream: FileOutputStream? = null
    var returnCursor: android.database.Cursor? = null

    try {
        val dir = getUploadsDir(context)
        val name: String

        returnCursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        val failed = returnCursor?.moveToFirst() != true
        if (failed) throw Exception()
        val it = returnCursor!!
        // Index 0 is valid because the projection holds only DISPLAY_NAME.
        val nameIndex = 0
        name = it.getString(nameIndex)

        newFile = fileInDir(dir, name) ?: throw Exception()
        // Returning here still runs the finally block, so the cursor is closed.
        inputStream = context.contentResolver.openInputStream(uri) ?: return null
        outputStream = FileOutputStream(newFile)
        val buffers = ByteArray(1024)
        var read: Int
        while (true) {
            read = inputStream.read(buffers)
            if (read == -1) break
            outputStream.write(buffers, 0, read)
        }
        inputStream.close()
        outputStream.close()
        returnCursor.close()
        return newFile.path

    } catch (ignore: Exception) {
        ignore.printStackTrace()
    } finally {
        // Closed on every path; after a whole copy these closes repeat the ones above.
        returnCursor?.close()
        try {
            inputStream?.close()
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}
/**
 * For example, "ic-logo.png" becomes "ic_logo" and is looked up as a mipmap in this package. A
 * null str becomes "", and getIdentifier returns 0 for any name it cannot find.
 */
fun Context.getResourceIdFromMipmap(str: String?): Int = try {
    resources.getIdentifier(
        try {str?.replace(".png", "")?.replace(".jpg", "")?.replace(".jpeg", "")?.replace("-", "_") ?: "" } catch (e : Throwable){e.printStackTrace();""},
        "mipmap",
        packageName
    )
} catch (e : Resources.NotFoundException) {
    0
}
/**
 * Returns the "uploads" directory in the cache dir, creating it if missing.
 * */
fun getUploadsDir(context: Context): File {
    val dir = File(context.cacheDir, "uploads")
    if (!dir.exists()){
        dir.mkdirs()
    }
    return dir
}
/**
 * Keeps only the last segment of name and accepts the file only when its canonical parent equals
 * the canonical dir. "../x" reduces to "x" and is kept, while ".." resolves above dir and gives
 * null. An IOException during canonicalization also gives null.
 */
private fun fileInDir(dir: File, name: String): File? {
    val file = File(dir, File(name).name)
    return try {
        if (file.canonicalFile.parentFile == dir.canonicalFile) file else null
    } catch (e: IOException) {
        null
    }
}
/**
 * Treats null as empty. It applies to nullable receivers such as the String? arguments of
 * replaceAll.
 */
fun CharSequence?.isEmpty(): Boolean {
    return this == null || this.length == 0
}
/**
 * A null context is not alive, and a non-activity context such as the application context always
 * counts as alive. An activity must be neither destroyed nor finishing.
 */
fun Context?.isActivityAlive() : Boolean {
    return when (val activity = this as? Activity) {
        null -> this != null
        else -> !activity.isDestroyed && !activity.isFinishing
    }
}
fun Uri.mimeType(contentResolver: ContentResolver): String? {
    val tmpMimeType = contentResolver.getType(this)
    return if (tmpMimeType == null) {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.toString()))
    } else {
        tmpMimeType
    }
}
/**
 * If System.loadLibrary fails, the gif surface library first loads "pl_droidsonroids_gif" through
 * a recursive call. The requested library is then loaded from the file that j_2.c returns. The
 * context comes from the argument, else the cached applicationContext, else
 * ActivityThread.currentApplication through reflection, and a reflection failure is rethrown as
 * RuntimeException.
 */
fun loadNativeLibrary(context: android.content.Context?, libName: String) {
    try { System.loadLibrary(libName) }
    catch (e: UnsatisfiedLinkError) {
        if ("pl_droidsonroids_gif_surface" == libName) loadNativeLibrary(context, "pl_droidsonroids_gif")
        val localContext = context ?: run {
            if (applicationContext == null) {
                try {
                    applicationContext = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication").invoke(null) as android.content.Context?
                } catch (cause: Exception) {
                    throw RuntimeException("LibraryLoader not initialized. Call LibraryLoader.initialize() before using library classes.", cause)
                }
            }
            applicationContext
        }
        // On Android, mapLibraryName turns "foo" into "libfoo.so".
        val mappedName = System.mapLibraryName(libName)
        // Locking on j_2's class makes concurrent fallback loads run one at a time.
        synchronized(j_2::class.java) {
            System.load(j_2.c(localContext, mappedName).absolutePath)
        }
    }
}
/**
 * Does nothing when the view's context is null, destroyed or finishing. The UNCHECKED_CAST
 * suppression covers the target cast passed at the end.
 */
@Suppress("UNCHECKED_CAST")
fun ImageView.loadUrl(
    url: String?,
    centerCrop: Boolean = false,
    placeholder: ((Any?) -> Unit)? = null,
    error: ((Any?) -> Unit)? = null,

) {
    if(!context.isActivityAlive()) {
        return
    }
    // Find the request manager for the fragment or activity that hosts this view
    val retriever = b.c(context)
    // On a background thread, the application-context manager is used. On the main thread, the
    // innermost fragment whose view contains this view decides which manager is used, and the
    // activity's is used when no fragment contains it.
    val requestManager: h_2 = if (Util.isOnBackgroundThread()) {
        retriever.f(context.applicationContext)
    } else {
        Objects.requireNonNull(context, "Unable to obtain a request manager for a view without a Context")
        val activity = j.b.a.m.l_2.a(context)
        if (activity == null) {
            retriever.f(context.applicationContext)
        } else if (activity is FragmentActivity) {
            // The shared view-to-fragment map is cleared before it is filled and again after the
            // walk, so no views stay referenced between calls.
            retriever.f.clear()
            j.b.a.m.l_2.c(activity.supportFragmentManager.fragments, retriever.f)
            val content = activity.findViewById<View>(android.R.id.content)
            var fragment: Fragment? = null
            var current: View = this
            // The walk goes up from this view and stops at android.R.id.content, at the first view
            // that maps to a fragment, or when the parent is not a View (a detached root).
            while (current != content) {
                fragment = retriever.f.getOrDefault(current, null)
                if (fragment != null || current.parent !is View) break
                current = current.parent as View
            }
            retriever.f.clear()
            if (fragment != null) {
                Objects.requireNonNull(fragment.context, "You cannot start a load on a fragment before it is attached or after it is destroyed")
                if (Util.isOnBackgroundThread()) {
                    retriever.f(fragment.requireContext().applicationContext)
                } else {
                    val fragmentManager = fragment.childFragmentManager
                    val fragmentContext = fragment.requireContext()
                    var isFragmentVisible = false
                    // The fragment counts as visible only if it is added, not hidden, and its view
                    // is attached to a window and set to VISIBLE.
                    if (fragment.isAdded && !fragment.isHidden) {
                        val fragmentView = fragment.view
                        if (fragmentView != null && fragmentView.windowToken != null && fragmentView.visibility == View.VISIBLE) {
                            isFragmentVisible = true
                        }
                    }
                    retriever.k(fragmentContext, fragmentManager, fragment, isFragmentVisible)
                }
            } else {
                retriever.g(activity)
            }
        } else {
            // Repeats the same upward search for platform android.app.Fragment instances in
            // activities that are not a FragmentActivity.
            retriever.g.clear()
            retriever.b(activity.fragmentManager, retriever.g)
            val content = activity.findViewById<View>(android.R.id.content)
            var fragment: android.app.Fragment? = null
            var current: View = this
            while (current != content) {
                fragment = retriever.g.getOrDefault(current, null)
                if (fragment != null || current.parent !is View) break
                current = current.parent as View
            }
            retriever.g.clear()
            if (fragment == null) {
                retriever.e(activity)
            } else {
                if (fragment.activity == null) {
                    throw IllegalArgumentException("You cannot start a load on a fragment before it is attached")
                }
                if (!Util.isOnBackgroundThread()) {
                    val childFragmentManager = fragment.childFragmentManager
                    retriever.d(fragment.activity, childFragmentManager, fragment, fragment.isVisible)
                } else {
                    retriever.f(fragment.activity.applicationContext)
                }
            }
        }
    }

    val requestBuilder = g(requestManager.c, requestManager, Drawable::class.java, requestManager.d)
    requestBuilder.H = url
    requestBuilder.K = true
    // With centerCrop, CENTER_OUTSIDE downsampling and CenterCrop are set on the builder before
    // the scale-type step below.
    if (centerCrop) {
        requestBuilder.r(DownsampleStrategy.CENTER_OUTSIDE, CenterCrop())
    }
    val listener = ImageLoadListener(error, placeholder)
    requestBuilder.I = null
    // The listener list holds only the new ImageLoadListener, which receives the error and
    // placeholder callbacks.
    requestBuilder.I = arrayListOf(listener)

    // Util.assertMainThread throws when this runs off the main thread.
    Util.assertMainThread()
    // Apply the transformation that matches the view's scale type
    val options: j.b.a.p.a<*> = if (!j.b.a.p.a.h(requestBuilder.c, 2048) && requestBuilder.p && scaleType != null) {
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP ->
                requestBuilder.d_5().i(DownsampleStrategy.CENTER_OUTSIDE, CenterCrop())
            ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.FIT_XY ->
                requestBuilder.d_5().i(DownsampleStrategy.CENTER_INSIDE, CenterInside()).also { it.A = true }
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END ->
                requestBuilder.d_5().i(DownsampleStrategy.FIT_CENTER, FitCenter()).also { it.A = true }
            else -> requestBuilder
        }
    } else {
        requestBuilder
    }

    val transcodeClass = requestBuilder.E
    // A Bitmap transcode class gets a bitmap target, and Drawable or any subclass gets a drawable
    // target. Any other class throws.
    val target: ImageViewTarget<*> = if (Bitmap::class.java == transcodeClass) {
        BitmapImageViewTarget(this)
    } else {
        if (!Drawable::class.java.isAssignableFrom(transcodeClass)) {
            throw IllegalArgumentException("Unhandled class: $transcodeClass, try .as*(Class).transcode(ResourceTranscoder)")
        }
        DrawableImageViewTarget(this)
    }
    // Callbacks for this load run through Glide's main-thread executor.
    requestBuilder.x(target as ImageViewTarget<Drawable>, null, options, Executors.mainThreadExecutor())
}

/**
 * For example, 2,500,000 ns elapsed returns 2.5 ms. Because the function is inline, a non-local
 * return inside code skips the end timestamp and returns nothing from here.
 */
inline fun measureElapsedMs(code: () -> Unit): Double {
    val start = System.nanoTime()
    code()
    val end = System.nanoTime()
    return (end - start) / 1_000_000.0
}

fun createKoinModule(
    createAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: t.c.b.k.a.() -> Unit
): t.c.b.k.a {
    // The declaration block runs with the new module as its receiver before the module is
    // returned.
    val module = t.c.b.k.a(createAtStart, override)
    moduleDeclaration(module)
    return module
}

/**
 * Copies this URI into cacheDir/uploads and returns the file. mkdir creates only the last level,
 * and an existing file with the same name is overwritten. A cursor with no rows returns null.
 */
fun Uri.toUploadsCacheFile(context: Context): File? {
    val cursor = context.contentResolver.query(
        this, null,
        null, null, null
    )
    if (cursor == null) {
        // Without a cursor, getFileName may itself resolve the path through getPath, which can
        // copy the content once before this copy.
        val name = getFileName(this, context)
        val directory = File(context.cacheDir, "uploads")
        if (!directory.exists()) {
            directory.mkdir()
        }

        val file = fileInDir(directory, name) ?: return null
        // A null stream skips copyTo, leaving an empty file that is still returned.
        val inputStream = context.contentResolver.openInputStream(this)
        inputStream.use { input ->
            file.outputStream().use { stream ->
                input?.copyTo(stream)
            }
        }
        return file
    }
    cursor.use { cursor ->

        if (cursor.moveToFirst()) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val name = cursor.getString(nameIndex)
            val directory = File(context.cacheDir, "uploads")
            if (!directory.exists()) {
                directory.mkdir()
            }

            val file = fileInDir(directory, name) ?: return null
            val inputStream = context.contentResolver.openInputStream(this)
            inputStream.use { input ->
                file.outputStream().use { stream ->
                    input?.copyTo(stream)
                }
            }
            return file
        }

    }
    return null
}
/**
 * The comparison is case-sensitive, so only the exact strings "GET" and "HEAD" count as
 * non-mutating, and "get" is treated as mutating.
 */
fun isMutatingMethod(method: String): Boolean =
    method != "GET" && method != "HEAD"


/**
 * Returns text unchanged when text or oldValue is null or empty, or when replaceWith is null.
 * Otherwise, replaceAll("a-b-c", "-", "+") gives "a+b+c", and an empty replaceWith deletes each
 * match.
 */
fun replaceAll(text: String?, oldValue: String?, replaceWith: String?): String? {
    return if (text.isEmpty() || oldValue.isEmpty() || replaceWith == null) {
        text
    } else {
        text.toString().replace(oldValue.toString(), replaceWith)
    }
}
/**
 * For path "/a%20b" with query "x=1", the result is "/a%20b?x=1". OkHttp gives an empty rather
 * than null query for a bare trailing "?", so such URLs keep the "?".
 */
fun HttpUrl.getPathAndQuery(): String {
    val p = this.encodedPath()
    val q = this.encodedQuery()
    return if (q != null) "$p?$q" else p
}
