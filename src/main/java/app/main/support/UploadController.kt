/*
 * Declares the upload operations the main screen hands out: starting uploads, taking an activity
 * result, reporting progress by key, and getting or setting the file name, upload path, upload
 * key, uploading flag and the queue of share items.
 */
package app.main.support

import android.content.Context
import android.content.Intent
import app.share.model.ShareItem

interface UploadController {
    fun startUploads(activity: Context)
    fun handleActivityResult(activity: Context, requestCode: Int, resultCode: Int, data: Intent?)
    fun setProgress(key: String, progress: Int)

    fun getFileName(): String?
    fun setFileName(fileName: String?)
    fun getUploadPath(): String?
    fun setUploadPath(uploadPath: String?)
    fun getUploadKey(): String?
    fun setUploadKey(uploadKey: String?)
    fun isUploading(): Boolean
    fun setUploading(uploading: Boolean)
    fun getQueue(): ArrayList<ShareItem>
    fun setQueue(queue: ArrayList<ShareItem>)
}
