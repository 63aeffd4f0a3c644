// Stand-in settings shared by the local stand-ins (see the object comment below); test scope.
package stubs

import java.io.File
import java.util.Properties

/**
 * Stands in for the product's server-side configuration: reads the run's settings file
 * (stubs/server/settings.properties, its path given as -Dstubs.settings by the build), the one place
 * whose values the stand-in servers and the native-lib stand-in share. The files the build makes for
 * the stand-ins (key store, hosts file, native-lib) are under -Dstubs.dir.
 */
object Settings {

    @JvmStatic
    val file: File = File(System.getProperty("stubs.settings") ?: "stubs/server/settings.properties")

    @JvmStatic
    val dir: File = File(System.getProperty("stubs.dir") ?: "target/stubs")

    private val properties = Properties().apply { file.reader().use { load(it) } }

    @JvmStatic
    operator fun get(key: String): String = properties.getProperty(key)?.trim()
            ?: throw IllegalStateException("$key is not set in $file")
}
