package net.wellavik.empresas.pusher.body

import androidx.annotation.Keep

import j.c.c.d0.b

@Keep
class PusherBody {

    @field:b("eventType") var eventType: String? = null

    @field:b("counter") var counter: String? = null

    @field:b("callback") var callback: String? = null

    @field:b("body") var body: String? = null

    @field:b("text") var text: String? = null

    @field:b("url") var url: String? = null

    @field:b("published") var published: String? = null

    @field:b("idLead") var idLead: String? = null

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and looks the same
     * as the text "null".
     */
    override fun toString(): String {
        return "PusherBody{" +
                "eventType='" + eventType + '\''.toString() +
                ", counter='" + counter + '\''.toString() +
                ", callback='" + callback + '\''.toString() +
                ", body='" + body + '\''.toString() +
                ", text='" + text + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", published='" + published + '\''.toString() +
                ", idLead='" + idLead + '\''.toString() +
                '}'.toString()
    }
}
