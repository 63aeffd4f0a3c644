// Stand-in for the app's minified build of androidx.fragment: i.m.a.r_2 is androidx.fragment.app.FragmentStatePagerAdapter.
package i.m.a

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

@Suppress("DEPRECATION")
abstract class r_2(fm: FragmentManager) : FragmentStatePagerAdapter(fm)
