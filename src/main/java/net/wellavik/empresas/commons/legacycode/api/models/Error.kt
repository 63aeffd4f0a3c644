/*
 * Error body holding a numeric code and a message, each optional in the JSON.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class Error(
        @SerializedName("code")
        val code: Int = 0,
        @SerializedName("message")
        val message: String? = null
)
