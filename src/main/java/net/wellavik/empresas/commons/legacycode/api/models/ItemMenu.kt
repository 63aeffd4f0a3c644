/*
 * Gson model of one menu entry. Submenus nest recursively as lists of the same type.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class ItemMenu(
        @SerializedName("anchor")
        val anchor: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("badge")
        var badge: String? = null,
        @SerializedName("submenu")
        val submenu: List<ItemMenu>? = null
)
