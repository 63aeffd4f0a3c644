// Stand-in for the app's minified build of android-gif-drawable: u.a.a.j_2 is its ReLinker, whose c(context, name)
// (unpackLibrary) gives the file of a native library by its mapped name ("libfoo.so"). Here it is the file in the
// application's native library folder.
package u.a.a

import android.content.Context
import java.io.File

object j_2 {
    @JvmStatic
    fun c(context: Context?, mappedLibraryName: String): File =
        File(context!!.applicationInfo.nativeLibraryDir, mappedLibraryName)
}
