/*
 * Declares functions implemented in the native library "native-lib", which the object's
 * initializer loads on first access so that every external call below can be resolved.
 */
package net.wellavik.empresas.cpp

object KaluesProvider {
    init {
        System.loadLibrary("native-lib")
    }

    external fun pusherPrdKey(body: String): String

    external fun pusherPreKey(body: String): String

    external fun firebaseProjectApiKey(body: String): String

    external fun firebaseProjectAppId(body: String): String

    external fun apiAuthPassword(): String

    external fun apiAuthUser(): String

    external fun pusherChannelSignedPrefix(): String

    external fun pusherEndPoint(): String
}
