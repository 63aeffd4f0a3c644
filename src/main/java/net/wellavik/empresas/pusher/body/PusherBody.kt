/*
 * Holds one message whose fields are all nullable strings, filled by Gson under their serialized
 * names and printed field by field by toString.
 */
package net.wellavik.empresas.pusher.body

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its fields from being removed or renamed by shrinking, so reflection-based
 * Gson can still match them.
 */
@Keep
class PusherBody {

    /**
     * The field target puts each name annotation on the backing field, which is where Gson reads
     * it.
     */
    @field:SerializedName("eventType") var eventType: String? = null

    @field:SerializedName("counter") var counter: String? = null

    @field:SerializedName("callback") var callback: String? = null

    @field:SerializedName("body") var body: String? = null

    @field:SerializedName("text") var text: String? = null

    @field:SerializedName("url") var url: String? = null

    @field:SerializedName("published") var published: String? = null

    @field:SerializedName("idLead") var idLead: String? = null

    /**
     * A null field is printed as the text null inside the quotes.
     */
    override fun toString(): String {
        return "PusherBody{" +
                "eventType='" + eventType + "'" +
                ", counter='" + counter + "'" +
                ", callback='" + callback + "'" +
                ", body='" + body + "'" +
                ", text='" + text + "'" +
                ", url='" + url + "'" +
                ", published='" + published + "'" +
                ", idLead='" + idLead + "'" +
                "}"
    }
}
