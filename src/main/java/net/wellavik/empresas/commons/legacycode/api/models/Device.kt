/*
 * Gson model of one registered device. The JSON keys match the property names, and every
 * constructor parameter has a default, so a missing key leaves zero or null.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

/**
 * The active flag is an Int, not a Boolean. The dates stay as unparsed strings, exactly as they
 * arrive.
 */
class Device(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("idApp")
        val idApp: Int = 0,
        @SerializedName("idItem")
        val idItem: Int = 0,
        @SerializedName("idCustomUser")
        val idCustomUser: String? = null,
        @SerializedName("deviceToken")
        val deviceToken: String? = null,
        @SerializedName("launchCount")
        val launchCount: Int = 0,
        @SerializedName("active")
        val active: Int = 0,
        @SerializedName("version")
        val version: String? = null,
        @SerializedName("numMessagesSent")
        val numMessagesSent: Int = 0,
        @SerializedName("dateAdded")
        val dateAdded: String? = null,
        @SerializedName("dateUpdate")
        val dateUpdate: String? = null,
        @SerializedName("dateLastLaunched")
        val dateLastLaunched: String? = null,
        @SerializedName("dateLastMessageSent")
        val dateLastMessageSent: String? = null,
        @SerializedName("dateDeactivated")
        val dateDeactivated: String? = null
)
