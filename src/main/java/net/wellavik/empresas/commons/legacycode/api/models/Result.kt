/*
 * Generic response envelope holding either a typed result or an error.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class Result<T>(
        @SerializedName("result")
        val result: T? = null,
        @SerializedName("error")
        val error: Error? = null
)
