/*
 * Gson model of the vendor data shown in the menu. Some counters arrive as Ints and others as
 * Strings, so the types must match the JSON of each field.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class VendorMenu(
        @SerializedName("isLogged")
        var isLogged: Boolean = false,
        @SerializedName("urlEscaparate")
        var urlEscaparate: String? = null,
        @SerializedName("logo")
        var logo: String? = null,
        @SerializedName("nombre")
        var nombre: String? = null,
        @SerializedName("type")
        var type: String? = null,

        @SerializedName("numPendingLeads")
        var numPendingLeads: Int = 0,
        @SerializedName("numReviews")
        var numReviews: Int = 0,


        @SerializedName("faqsPendientes")
        var faqsPendientes: String? = null,
        @SerializedName("numPromos")
        var numPromos: String = "",
        @SerializedName("numEventos")
        var numEventos: String = "",
        @SerializedName("packName")
        var packName: String? = null
)
