// Stand-in for the app's minified build of Glide: j.b.a.p.a is com.bumptech.glide.request.BaseRequestOptions. The
// real class is the base of the real RequestBuilder, so here it is the type the RequestBuilder stand-in (j.b.a.g)
// also has; static h(fields, flag) is its isSet(fields, flag).
package j.b.a.p

interface a<T> {
    companion object {
        @JvmStatic
        fun h(fields: Int, flag: Int): Boolean = fields and flag != 0
    }
}
