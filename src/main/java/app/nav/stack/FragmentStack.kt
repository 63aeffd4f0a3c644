/*
 * Keeps one list of NavItem per tab in tabStacks, with the root at position 0 and the visible top
 * at the end, and mirrors each list change with a FragmentManager transaction. currentIndex picks
 * the tab that topFragment and pop work on, clearAbove takes an explicit index, and resetToRoot
 * forces index 0. Each transaction is committed at once with commitNowAllowingStateLoss. When
 * fragmentManager is null, the lists and listener callbacks still change but no fragment is
 * touched. Items are cast to Fragment when they are removed or shown, so every item put on a stack
 * must be a Fragment.
 */
package app.nav.stack

import androidx.fragment.app.Fragment
import app.nav.base.NavItem
import androidx.fragment.app.FragmentManager

open class FragmentStack {
    var stackLimit: Int = 0
    var fragmentManager: FragmentManager? = null
    var containerId: Int = 0
    /**
     * Set only while clearAbove runs, so a clearAbove call made from one of its own callbacks
     * returns without doing anything.
     */
    var inProgress = false

    /**
     * Must point into tabStacks while any stacks exist; topFragment and pop read
     * tabStacks[currentIndex] and throw IndexOutOfBoundsException otherwise.
     */
    var currentIndex = 0
    val tabStacks: MutableList<MutableList<NavItem>> = mutableListOf()

    /**
     * Root fragment of every stack that has one
     */
    val fragments: List<NavItem>
        get() {
            val result = mutableListOf<NavItem>()
            // Empty stacks add nothing, so positions here can differ from tab indexes: stacks [A,
            // B], [] and [C] give [A, C].
            for (navItems in tabStacks) navItems.firstOrNull()?.let { result.add(it) }
            return result
        }

    val topFragment: NavItem?
        get() = if (tabStacks.size > 0) tabStacks[currentIndex].lastOrNull() else null

    /**
     * Returns the top item of any stack: null for an empty stack, and IndexOutOfBoundsException
     * for an index outside tabStacks.
     */
    fun getFragment(index: Int): NavItem? = tabStacks[index].lastOrNull()

    /**
     * Removes every item above the root of tabStacks[index] and then tells the root it is
     * selected; for example [A, B, C] becomes [A], with B removed before C. Unlike pop, it does
     * not show the root and it ignores currentIndex.
     */
    fun clearAbove(index: Int) {
        if (!inProgress) {
            inProgress = true

            val items = mutableListOf<NavItem>()
            val stack = tabStacks[index]

            if (stack.size > 1)
                // Items are copied first because the loop below removes them from stack, and
                // removing from a list while iterating it would skip elements or throw.
                for (i in 1 until stack.size) items.add(stack[i])

            for (navItem in items) {
                // Each item gets onBeforeRemove while it is still in the list, before its fragment
                // is removed.
                if (navItem is StackListener) navItem.onBeforeRemove()
                stack.remove(navItem)

                // One synchronous transaction per item, so each removal has finished before the
                // next item's callback runs.
                val trans = fragmentManager?.beginTransaction()
                if (trans != null) {
                    trans.remove(navItem as Fragment)
                    trans.commitNowAllowingStateLoss()
                }
            }
            items.clear()

            val rootFragment = stack.firstOrNull()
            if (rootFragment is StackListener)
                rootFragment.onSelectedChanged(true)
            inProgress = false
        }
    }

    /**
     * Removes the top fragment from the current stack
     * and shows the one below it
     */
    fun pop() {

        val stack = tabStacks[currentIndex]

        // The root is never popped: with a single item, previous stays null and the method changes
        // nothing.
        val previous: NavItem? = if (stack.size > 1) getFragment(currentIndex) else null
        val pop = previous != null

        if (previous != null) {
            if (previous is StackListener) previous.onBeforeRemove()
            stack.remove(previous)

            val trans = fragmentManager?.beginTransaction()
            if (trans != null) {
                trans.remove(previous as Fragment)
                trans.commitNowAllowingStateLoss()
            }
        }

        // After the removal, topFragment is the item below; for example [A, B] pops B, then A
        // receives onSelectedChanged(true) and is shown.
        if (pop) {
            val top = topFragment
            if (top != null) {
                if (top is StackListener) top.onSelectedChanged(true)
                val trans2 = fragmentManager?.beginTransaction()
                if (trans2 != null) {
                    trans2.show(top as Fragment)
                    trans2.commitNowAllowingStateLoss()
                }
            }
        }
    }


    /**
     * Switches to tab 0 and shows its root without removing anything above it or hiding other
     * tabs; throws if tabStacks is empty.
     */
    fun resetToRoot() {
        currentIndex = 0
        val stack = tabStacks[currentIndex]
        val fragment: NavItem? = if (stack.isNotEmpty()) stack[0] else null
        val trans = fragmentManager?.beginTransaction()
        if (trans != null && fragment != null) {
            trans.show(fragment as Fragment)
            trans.commitNowAllowingStateLoss()
        }
    }

    /**
     * Callbacks for NavItems that are also StackListeners; within this class only onBeforeRemove
     * and onSelectedChanged(true) are called, and only for items on a stack.
     */
    interface StackListener {
        fun onBeforeRemove()
        fun onSelectedChanged(isSelectedFragment: Boolean)
        fun onStackResume()
        fun onStackPause()
        fun onSwitch()
    }

}
