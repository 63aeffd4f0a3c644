/*
 * Top-level menu response, holding vendor details and the entry list. Both are set only through
 * Gson.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class Menu {
    @SerializedName("vendor")
    var vendor: VendorMenu? = null
        private set

    @SerializedName("menu")
    var menu: List<ItemMenu>? = null
        private set
}
