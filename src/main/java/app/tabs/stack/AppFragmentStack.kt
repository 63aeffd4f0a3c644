/*
 * Concrete FragmentStack with no added behavior, so it works exactly like its base class.
 */
package app.tabs.stack

import app.nav.stack.FragmentStack

class AppFragmentStack : FragmentStack()
