/*
 * Queues picked files as share items and uploads only the newest one, choosing the route by its
 * MIME type. handleActivityResult appends picker results, then processLastItem maps the item's
 * label to a list of allowed types and calls handleFileSelection. Images are loaded by Glide into
 * an ImageUploadTarget tied to the current tab's web view, while other files go straight to
 * FileUploader.upload. The controller setters store strings that the getters hand back, and
 * setProgress separately pushes a web view fragment onto the current tab's stack.
 */
package app.main.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.mediautil.getPath
import app.mediautil.getUploadsDir
import app.mediautil.isActivityAlive
import app.mediautil.mimeType
import app.mediautil.toUploadsCacheFile
import app.nav.stack.FragmentStack
import app.share.model.ShareItem
import app.tabs.contract.TabController
import app.tabs.stack.AppFragmentStack
import app.util.FileUploader
import app.util.ImageUploadTarget
import app.util.ReviewConfig
import app.web.client.PageLoadListener
import app.web.client.WebViewFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import java.io.File
import net.wellavik.empresas.screens.main.MainActivity
import uk.co.weddingspot.empresas.R

class UploadPresenter(
    val mainView: MainScreenView,
    private val businessDeepNavigationController: AppFragmentStack,
    private val uploader: FileUploader
) :  UploadController,
    PageLoadListener {

    /**
     * Starts true, is set only by setUploading and is read back only by isUploading.
     */
    private var enabled: Boolean = true
    /**
     * Written by setUploadKey but returned by getFileName, and passed as the caption argument on
     * both upload routes.
     */
    private var caption: String? = null
    /**
     * Written by setUploadPath and returned by getUploadKey.
     */
    var returnUrl: String? = null
    /**
     * Written by setFileName and returned by getUploadPath. It is stamped as the label of each
     * ShareItem added in handleActivityResult, so it decides which allowed-type list
     * processLastItem uses.
     */
    private var uploadType: String? = null

    /**
     * Items are only appended here, never removed, and only the last element is processed or
     * loaded. setQueue replaces the list by reference.
     */
    var uploadItems: ArrayList<ShareItem> = ArrayList()
    /**
     * Null until handleFileSelection builds an ImageUploadTarget, and startUploads does nothing
     * while it is null. Each new image selection replaces it.
     */
    private var target: Target<Bitmap>? = null

    override fun onStart() {
        mainView.hideLoading()
    }

    override fun onFinish() {
        mainView.showLoading()
    }

    /**
     * An empty url does nothing. When inProgress is already set, the call is dropped rather than
     * queued. On an empty tab stack the flag is still cleared, but the new fragment is never
     * pushed.
     */
    override fun setProgress(url: String, id: Int) {
        if (!url.isEmpty()) {
            val fragment = WebViewFragment.newInstance(mainView.getActivity(), url, 0, id)
            val navigationController = businessDeepNavigationController
            // Push the web view fragment onto the stack of the current tab
            if (!navigationController.inProgress) {
                navigationController.inProgress = true
                val stack = navigationController.tabStacks[navigationController.currentIndex]
                if (!stack.isEmpty()) {
                    val current = navigationController.topFragment
                    if (current != null) {
                        // The covered fragment is told it is pausing and is hidden rather than
                        // removed, so it keeps its state under the new fragment.
                        if (current is FragmentStack.StackListener) {
                            current.onStackPause()
                        }
                        navigationController.fragmentManager?.beginTransaction()?.let { transaction ->
                            transaction.hide(current as Fragment)
                            // The commit runs synchronously, so the hide is applied before the new
                            // fragment is added, and it still runs after the activity has saved
                            // its state.
                            transaction.commitNowAllowingStateLoss()
                        }
                    }
                    // The fragment is recorded on the stack before any transaction, so it stays
                    // there even if fragmentManager is null and nothing is shown.
                    stack.add(fragment)
                    navigationController.fragmentManager?.beginTransaction()?.let { transaction ->
                        transaction.add(navigationController.containerId, fragment, "webViewFragmentCreatedInNativePart")
                        transaction.show(fragment)
                        transaction.commitNowAllowingStateLoss()
                    }
                }
                navigationController.inProgress = false
            }
        }
    }

    override fun getUploadPath() = uploadType

    /**
     * A single uri in data.data takes precedence; otherwise every clipData item is queued, so
     * three picked photos add three items. processLastItem runs even when neither field is set,
     * and then it processes whatever item was already last.
     */
    override fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MainActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.data != null) {
                    val uri: Uri = data.data!!
                    uploadItems.add(ShareItem(uri, uploadType))
                } else if (data?.clipData != null) {
                    for (i in 0 until data.clipData!!.itemCount) {
                        val item = data.clipData!!.getItemAt(i)
                        val uri = item.uri
                        uploadItems.add(ShareItem(uri, uploadType))
                    }
                }
                processLastItem(context)
            }
        }
    }

    override fun isUploading() = enabled

    override fun setUploadPath(path: String?) {
        returnUrl = path
    }

    override fun setQueue(items: ArrayList<ShareItem>) {
        uploadItems = items
    }

    /**
     * Requests 1024x1024: CENTER_OUTSIDE downsampling keeps both sides at least 1024, and
     * CenterCrop then cuts the result to exactly 1024x1024. It needs a target, a non-empty queue
     * and a live activity.
     */
    override fun startUploads(context: Context) {
        if (target != null && uploadItems.size > 0 && context.isActivityAlive()) {
            Glide.with(context)
                .asBitmap()
                .load(uploadItems[uploadItems.size - 1].uri)
                .override(1024, 1024)
                .downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(CenterCrop())
                .into(target as Target<Bitmap>)
        }
    }

    override fun getQueue(): ArrayList<ShareItem> {
        return uploadItems
    }

    override fun getFileName() = caption

    override fun setUploading(value: Boolean) {
        enabled = value
    }

    override fun setFileName(name: String?) {
        uploadType = name
    }

    override fun getUploadKey() = returnUrl

    override fun setUploadKey(key: String?) {
        caption = key
    }

    /**
     * Images get a fresh timestamped .jpg destination and are never checked against types. Every
     * other file must have its MIME type in types and a local path, preferring a copy in the
     * uploads cache. Both routes need the current fragment to be a WebViewFragment with a bound
     * web view; otherwise the selection is dropped without any message.
     */
    fun handleFileSelection(context: Context, uri: Uri, types: Array<String>, error: Int) {
        val mimeType = uri.mimeType(context.contentResolver)
        // A null MIME type counts as non-image, then fails the types check and leads to the toast.
        val isImage = mimeType != null && mimeType.startsWith("image/")
        if (isImage) {
            val targetFile = File(getUploadsDir(context), "file-" + System.currentTimeMillis() + ".jpg")
            val callback = UploadCallback(this, context, targetFile)
            val mainActivity = mainView.getActivity() as? MainActivity
            val navItem = mainActivity?.getCurrentFragment()
            val tabController = navItem as? TabController
            val webViewFragment = tabController as? WebViewFragment
            val webView = webViewFragment?.binding?.webViewObservable
            if (webView != null) {
                // The cached copy is preferred as the source path, with the uri's own path as the
                // fallback.
                val path = uri.toUploadsCacheFile(context)?.path ?: uri.getPath(context)
                target = ImageUploadTarget(
                    path,
                    targetFile,
                    uploadType,
                    webView,
                    caption,
                    callback,
                    uploader)
                startUploads(context)
            }
        } else {
            val documentPath = uri.toUploadsCacheFile(context)?.path ?: uri.getPath(context)
            // The file must be an allowed type and must resolve to a local path. Otherwise the
            // error string is shown in a toast.
            if (types.contains(mimeType) && documentPath != null) {
                val targetFile = File(documentPath)
                val callback = UploadCallback(this, context, targetFile)
                val mainActivity = mainView.getActivity() as? MainActivity
                val navItem = mainActivity?.getCurrentFragment()
                val tabController = navItem as? TabController
                val webViewFragment = tabController as? WebViewFragment
                val webView = webViewFragment?.binding?.webViewObservable
                if (webView != null) {
                    uploader.upload(mimeType, targetFile, caption, uploadType, webView, callback)
                }
            } else {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Both document labels share one list, and an unknown or null label falls back to the photo
     * list. Every case passes the same error string.
     */
    fun processLastItem(context: Context) {
        if (uploadItems.size > 0) {
            val item = uploadItems.last()
            val uri = item.uri
            when (item.label) {
                "VENDORS_PHOTOS_UPLOAD" -> handleFileSelection(context, uri, ReviewConfig.WEDD_PHOTOS_SELECT, R.string.toast_error_filetype)
                "VENDORS_VIDEOS_UPLOAD" -> handleFileSelection(context, uri, ReviewConfig.WEDD_VIDEOS_SELECT, R.string.toast_error_filetype)
                "VENDORS_PHOTOS_VIDEOS_UPLOAD" -> handleFileSelection(context, uri, ReviewConfig.WEDD_PHOTOS_VIDEOS_SELECT, R.string.toast_error_filetype)
                "VENDORS_TEMPLATE_DOCS_UPLOAD" -> handleFileSelection(context, uri, ReviewConfig.WEDD_DOCUMENTS_SELECT, R.string.toast_error_filetype)
                "VENDORS_LEAD_DOCS_UPLOAD" -> handleFileSelection(context, uri, ReviewConfig.WEDD_DOCUMENTS_SELECT, R.string.toast_error_filetype)
                else -> handleFileSelection(context, uri, ReviewConfig.WEDD_PHOTOS_SELECT, R.string.toast_error_filetype)
            }
        }
    }
}
