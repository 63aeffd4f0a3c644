/*
 * Gives fragments an empty implementation of every StackListener callback. Subclasses such as
 * RefreshableFragment then override only the callbacks they need and can sit on a FragmentStack as
 * a NavItem.
 */
package app.nav.fragment

import androidx.fragment.app.Fragment
import app.nav.base.NavItem
import app.nav.stack.FragmentStack

open class StackListenerFragment : Fragment(), NavItem, FragmentStack.StackListener {
    override fun onBeforeRemove() {
    }

    override fun onSelectedChanged(isSelectedFragment: Boolean) {
    }

    override fun onStackResume() {
    }

    override fun onStackPause() {
    }

    override fun onSwitch() {
    }
}
