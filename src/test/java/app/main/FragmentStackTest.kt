package app.main

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import placeholder.RedPlaceholderFragment
import testsupport.AppRun
import uk.co.weddingspot.empresas.R

/** FragmentStack's pop and clearAbove: the root of a tab's stack always stays; pages above it go. */
@RunWith(RobolectricTestRunner::class)
class FragmentStackTest {

    @Test
    fun popAndClearAboveKeepTheRoot() {
        val activity = AppRun.launch().get()
        val stack = activity.fragmentStack
        val root = activity.currentFragment!!
        stack.pop()
        stack.clearAbove(0)
        assertEquals(listOf(root), stack.tabStacks[0])
        assertTrue(root.isAdded && !root.isHidden)

        val pages = List(3) { RedPlaceholderFragment() }
        for (page in pages) {
            stack.tabStacks[0].add(page)
            activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, page).commitNow()
        }
        activity.onBackPressed()
        assertFalse(pages[2].isAdded)
        assertSame(pages[1], activity.currentFragment)
        stack.clearAbove(0)
        assertEquals(listOf<Fragment>(root), stack.tabStacks[0])
        assertTrue(pages.none { it.isAdded })
        assertSame(root, activity.currentFragment)
    }
}
