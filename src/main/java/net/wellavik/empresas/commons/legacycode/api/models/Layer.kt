/*
 * Gson model describing an overlay layer: whether to show it, its store, title, message and button
 * labels.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class Layer(
        @SerializedName("showLayer")
        val showLayer: Boolean? = null,
        @SerializedName("layerStore")
        val layerStore: String? = null,
        @SerializedName("layerTitle")
        val layerTitle: String? = null,
        @SerializedName("layerMessage")
        val layerMessage: String? = null,
        @SerializedName("layerButtons")
        val layerButtons: Array<String>
)
