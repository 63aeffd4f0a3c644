// Stand-in for the app's minified build of androidx.fragment: i.m.a.k_2 is androidx.fragment.app.FragmentManagerImpl,
// the FragmentManager that Fragment hands out (see c.D()).
package i.m.a

import androidx.fragment.app.FragmentManager

class k_2(fm: FragmentManager) : j_2(fm)
