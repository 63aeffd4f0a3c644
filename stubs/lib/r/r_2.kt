// Stand-in for the app's minified build of OkHttp 3: r.r_2 is okhttp3.HttpUrl, here over java.net.URI;
// e() is encodedPath(), g() is encodedQuery().
package r

import java.net.URI

class r_2(private val uri: URI) {

    fun e(): String = uri.rawPath.ifEmpty { "/" }

    fun g(): String? = uri.rawQuery
}
