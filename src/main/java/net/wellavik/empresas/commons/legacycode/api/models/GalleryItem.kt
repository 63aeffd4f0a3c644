/*
 * Holds one gallery entry that can be passed between Android components as a Parcelable, and
 * builds a list of entries from a JSON string. The parcel constructor and writeToParcel must
 * handle the fields in the same order. The title and description are stored raw, with their HTML
 * markup, and are only turned into plain text when read.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import org.json.JSONException
import org.json.JSONObject

class GalleryItem(
        val type: String?,
        val url: String?,
        var position: Int,
        private val rawTitle: String?,
        private val rawDescription: String?) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, url, position, title,
     * description. Reordering either side shifts every value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeInt(position)
        parcel.writeString(rawTitle)
        parcel.writeString(rawDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strips HTML markup on every access, so the parcel keeps the raw HTML. A null raw title stays
     * null.
     */
    val title: String?
        get() = if (rawTitle != null) Html.fromHtml(rawTitle).toString() else null

    val description: String?
        get() = if (rawDescription != null) Html.fromHtml(rawDescription).toString() else null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GalleryItem> {
            override fun createFromParcel(parcel: Parcel): GalleryItem {
                return GalleryItem(parcel)
            }

            override fun newArray(size: Int): Array<GalleryItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns an empty list when the input is null. Each element of the "gallery" array must
         * have type, url, position and title, while description is optional.
         */
        fun serializeGalleryItems(s: String?): List<GalleryItem> {
            val items = mutableListOf<GalleryItem>()
            if (s != null)
                try {
                    val main = JSONObject(s)
                    val gallery = main.getJSONArray("gallery")
                    for (i in 0 until gallery.length()) {
                        val item = gallery.getJSONObject(i)
                        val type = item.getString("type")
                        val url = item.getString("url")
                        items.add(GalleryItem(type, url, item.getInt("position"), item.getString("title"),
                                if (item.has("description")) item.getString("description") else null))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            // Positions 3, 1, 2 come out in the order 1, 2, 3. The sort is stable, so equal
            // positions keep their array order.
            return items.sortedBy { it.position }
        }
    }
}
