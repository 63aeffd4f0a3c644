// Stand-in for the app's minified build of Glide: j.b.a.m.l_2 is com.bumptech.glide.manager.RequestManagerRetriever,
// over the real retriever of the given Glide. f(context), g(fragmentActivity), e(activity) are get(...);
// k(context, fm, fragment, visible) is supportFragmentGet and d(...) fragmentGet, which the real get(fragment) does
// for that fragment. Fields f and g are the scratch maps of views to (support / platform) fragments; static a is
// findActivity, static c and b are findAllSupportFragmentsWithViews and findAllFragmentsWithViews.
package j.b.a.m

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import j.b.a.h_2

@Suppress("DEPRECATION")
class l_2(private val glide: Glide) {
    private val retriever = glide.requestManagerRetriever

    @JvmField val f = ArrayMap<View, Fragment>()
    @JvmField val g = ArrayMap<View, android.app.Fragment>()

    fun f(context: Context): h_2 = h_2(retriever.get(context), glide, context)

    fun g(activity: FragmentActivity): h_2 = h_2(retriever.get(activity), glide, activity)

    fun e(activity: Activity): h_2 = h_2(retriever.get(activity), glide, activity)

    fun k(context: Context, fm: FragmentManager, parentHint: Fragment, isParentVisible: Boolean): h_2 =
        h_2(retriever.get(parentHint), glide, context)

    fun d(context: Context, fm: android.app.FragmentManager, parentHint: android.app.Fragment, isParentVisible: Boolean): h_2 =
        h_2(retriever.get(parentHint), glide, context)

    fun b(fragmentManager: android.app.FragmentManager, result: ArrayMap<View, android.app.Fragment>) {
        for (fragment in fragmentManager.fragments) {
            val view = fragment.view ?: continue
            result[view] = fragment
            b(fragment.childFragmentManager, result)
        }
    }

    companion object {
        @JvmStatic
        fun a(context: Context): Activity? = when (context) {
            is Activity -> context
            is ContextWrapper -> a(context.baseContext)
            else -> null
        }

        @JvmStatic
        fun c(topLevelFragments: Collection<Fragment>?, result: MutableMap<View, Fragment>) {
            if (topLevelFragments == null) return
            for (fragment in topLevelFragments) {
                val view = fragment.view ?: continue
                result[view] = fragment
                c(fragment.childFragmentManager.fragments, result)
            }
        }
    }
}
