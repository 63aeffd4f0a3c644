// Stand-in for the app's minified build of Gson: j.c.c.l_2 is com.google.gson.GsonBuilder (final, so wrapped);
// field c is its field naming strategy, a() is create() and gives the real Gson.
package j.c.c

import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class l_2 {
    @JvmField var c: FieldNamingStrategy = FieldNamingPolicy.IDENTITY

    fun a(): Gson = GsonBuilder().setFieldNamingStrategy(c).create()
}
