/*
 * Declares the callbacks an upload reports: start, integer progress, and finish.
 */
package app.main.support

interface ProgressCallbacks {
    fun onUploadStarted()
    fun onUploadProgress(progress: Int)
    fun onUploadFinished()
}
