/*
 * Upload reply. The callback and message default to empty strings instead of null.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class UploadResponse(
        @SerializedName("errorCode")
        val errorCode: Int = 0,
        @SerializedName("callback")
        val callback: String = "",
        @SerializedName("message")
        val message: String = ""
)
