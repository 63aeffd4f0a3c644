// Stand-in for the app's minified build of Glide: j.b.a.r.e is com.bumptech.glide.util.Executors; a is its
// MAIN_THREAD_EXECUTOR.
package j.b.a.r

import com.bumptech.glide.util.Executors
import java.util.concurrent.Executor

object e {
    @JvmField val a: Executor = Executors.mainThreadExecutor()
}
