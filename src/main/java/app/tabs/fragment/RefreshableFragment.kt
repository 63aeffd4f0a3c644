/*
 * Stack-aware fragment whose refresh does nothing until a subclass overrides it.
 */
package app.tabs.fragment

import app.nav.fragment.StackListenerFragment
import app.tabs.contract.Refreshable

open class RefreshableFragment : StackListenerFragment(), Refreshable {
    override fun refresh() {
        // No-op by default
    }
}
