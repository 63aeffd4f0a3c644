// Stand-in for the app's minified build of Gson: j.c.c.k_2 is com.google.gson.Gson (final, so wrapped);
// c(json, classOfT) is fromJson(json, classOfT).
package j.c.c

import com.google.gson.Gson

class k_2 {
    private val gson = Gson()

    fun <T> c(json: String?, classOfT: Class<T>): T = gson.fromJson(json, classOfT)
}
