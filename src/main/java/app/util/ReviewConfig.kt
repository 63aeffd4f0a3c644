package app.util

/**
 * Review links opened outside the app, the MIME types each upload kind accepts, and how long the app
 * may stay in the background before the review prompt's session flag is reset.
 */
object ReviewConfig {

    val reviewPaths: List<String> = listOf("/write-review", "/leave-review")

    val WEDD_PHOTOS_SELECT = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp")

    val WEDD_VIDEOS_SELECT = arrayOf("video/mp4", "video/quicktime", "video/3gpp", "video/webm", "video/x-msvideo")

    val WEDD_PHOTOS_VIDEOS_SELECT = WEDD_PHOTOS_SELECT + WEDD_VIDEOS_SELECT

    val WEDD_DOCUMENTS_SELECT = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain")

    const val delayMillis: Long = 10_000L
}
