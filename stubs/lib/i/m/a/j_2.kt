// Stand-in for the app's minified build of androidx.fragment: i.m.a.j_2 is androidx.fragment.app.FragmentManager,
// here a wrapper of the real one. a() is beginTransaction(), d() is getFragments().
package i.m.a

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class j_2(@JvmField val fm: FragmentManager) {

    fun a(): a = i.m.a.a(this)

    fun d(): List<Fragment> = fm.fragments
}
