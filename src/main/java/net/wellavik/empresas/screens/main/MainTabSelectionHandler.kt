/*
 * Handles a tab-selection index from the main screen, in one of two modes chosen by variant. With
 * variant 1, a selection counts as a reselect: for any index but 5 it resets tab state and, unless
 * tab actions are locked, reloads the current web page. With variant 0, it looks up the entry in
 * mainTabList. A content tab swaps the shown fragment in the FragmentStack, updates tabHost and
 * the progress UI, and may reload the web view. A DefaultTrackingMatch entry instead toggles the
 * sliding panel and sets pendingRefresh, which the next variant-0 call only clears before
 * returning.
 */
package net.wellavik.empresas.screens.main

import android.net.Uri
import androidx.fragment.app.Fragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.session.SessionHelper
import app.nav.tracking.DefaultTrackingMatch
import net.wellavik.empresas.navigation_structure.main_tabs.MainTabWithContent
import app.nav.stack.FragmentStack
import app.tabs.contract.TabController
import app.util.StaticFlags
import app.web.client.WebViewFragment
import timber.log.Timber

/**
 * activity is typed Any and cast to MainActivity in both branches, so passing any other object
 * raises a ClassCastException.
 */
class MainTabSelectionHandler(val variant: Int, val activity: Any) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (variant != 0) {
            if (variant != 1) {
                // Every variant other than 0 or 1 ends here with an exception.
                throw NullPointerException()
            }
            with(activity as MainActivity) {
                // Selecting index 5 in this mode does nothing: no reset and no reload.
                if (index != 5) {
                    resetTabState()
                    if (!isTabActionLocked) {
                        ((getCurrentFragment() as? TabController) as? WebViewFragment)?.reloadPage()
                    }
                }
            }
            return
        }
        with(activity as MainActivity) {
            // The DefaultTrackingMatch branch sets this flag, so the one selection that follows it
            // is consumed without switching tabs.
            if (pendingRefresh) {
                pendingRefresh = false
                return
            }

            // Until the panel binding and tab list exist, selections are ignored.
            if (binding?.slidingPanel == null || mainTabList == null) {
                return
            }

            when (mainTabList!![index]) {
                is MainTabWithContent -> {
                    fragmentStack.getFragment(selectedTab)
                    val newFragment = fragmentStack.getFragment(index)
                    val enquiriesFragment = fragmentStack.getFragment(2)
                    // The reviews prompt is tried only for the first tab, and only when a visitor
                    // cookie exists.
                    if (index == 0 && sessionTracker != null) {
                        if (SessionHelper.hasVisitorCookie()) {
                            sessionTracker!!.tryShowReviews()
                        }
                    }
                    binding?.slidingPanel?.panelState = PanelState.COLLAPSED
                    // fragmentIndex maps the tab's position to its slot in the fragment stack, and
                    // that slot can differ from index.
                    val position = (mainTabList!![index] as MainTabWithContent).fragmentIndex

                    (fragmentStack.fragments[position] as? TabController)?.apply {
                        setLoading(false)
                        reset()
                    }

                    // Hide the shown fragment and show the one at the new position
                    val stack = fragmentStack
                    // If a swap is already running, the hide/show is skipped, but the tab bar and
                    // web view steps below still run.
                    if (!stack.inProgress) {
                        stack.inProgress = true
                        // topFragment is read before and after currentIndex changes, so previous
                        // is the old slot's fragment and next is the new one's. Each commit runs
                        // synchronously, so visibility is settled before getCurrentFragment is
                        // read below.
                        val previous = stack.topFragment
                        if (previous != null) {
                            if (previous is FragmentStack.StackListener) {
                                previous.onStackPause()
                            }
                            stack.fragmentManager?.beginTransaction()?.let {
                                it.hide(previous as Fragment)
                                it.commitNowAllowingStateLoss()
                            }
                        }
                        stack.currentIndex = position
                        val next = stack.topFragment
                        if (next != null) {
                            if (next is FragmentStack.StackListener) {
                                next.onStackResume()
                            }
                            stack.fragmentManager?.beginTransaction()?.let {
                                it.show(next as Fragment)
                                it.commitNowAllowingStateLoss()
                            }
                        }
                        stack.inProgress = false
                    }

                    var reloadTab = false
                    val enquiriesTab = enquiriesFragment as? TabController
                    if (enquiriesTab != null) {
                        val enquiriesWebViewFragment = enquiriesTab as WebViewFragment
                        // reloadTab becomes true only when index is 2, the flag is on, and the
                        // enquiries URL has a non-empty id_solicitud parameter. For example,
                        // "?id_solicitud=42" yields "42" and forces a reload. A null URL leaves
                        // leadId null, and a parse exception gives "", so neither reloads.
                        if (index == 2 && StaticFlags.enabled) {
                            var leadId: String?
                            try {
                                leadId = enquiriesWebViewFragment.binding?.webViewObservable?.url?.let {
                                    Uri.parse(it).getQueryParameter("id_solicitud") ?: ""
                                }
                            } catch (ex: Exception) {
                                leadId = ""
                            }
                            if (leadId != null && !leadId.isEmpty()) {
                                reloadTab = true
                            }
                        }

                        if (reloadTab) {
                            Timber.tag("RELOAD_TAB_MANAGER")
                                .d("needsToReload -> Has new lead and the Enquiries tab page is with a lead page. Force reload")
                        }
                    }
                    // selectedTab still held the previous tab during all the steps above.
                    selectedTab = index
                    binding?.tabHost?.let {
                        it.selectedPosition = index
                        // A zero offset puts the indicator exactly on the selected tab.
                        it.positionOffset = 0.0f
                        it.invalidate()
                    }
                    val currentTab = getCurrentFragment()
                    if (currentTab is TabController) {
                        (currentTab as WebViewFragment).apply {
                            animateProgress(100)
                            fadeOutProgressBar()
                            presenter?.reset()
                            presenter?.setErrorMessage(null)
                        }
                    }
                    if (pendingRefresh) {
                        if (vendorMenuView!!.vendorMenu == null) {
                            loadMenu()
                        }
                        pendingRefresh = false
                    }

                    if (currentTab is TabController) {
                        (currentTab as WebViewFragment).apply {
                            // A page whose earlier load failed is retried from failedUrl.
                            if (errorShown) {
                                failedUrl?.let {
                                    loadUrl(it)
                                }
                            }
                        }
                    }

                    if (currentTab is WebViewFragment && newFragment is WebViewFragment) {
                        val nextWebViewFragment = if (index == -1) currentTab else newFragment
                        val nextBinding = nextWebViewFragment.binding
                        if (nextBinding?.webViewObservable != null) {
                            val url = nextBinding.webViewObservable!!.url
                            // A loaded page is reloaded only when reloadTab is set. A missing or
                            // blank URL triggers a first load of the presenter's URL, but only if
                            // that fragment is active.
                            if (url != null && url != "about:blank") {
                                if (reloadTab) {
                                    currentTab.binding?.webViewObservable?.reload()
                                }
                            } else if (nextWebViewFragment.isActiveFragment) {
                                nextWebViewFragment.loadUrl(nextWebViewFragment.presenter!!.getUrl())
                            }
                        }
                    }
                }
                is DefaultTrackingMatch -> {
                    if (vendorMenuView!!.vendorMenu == null) {
                        loadMenu()
                    }
                    binding?.slidingPanel?.let {
                        // A collapsed panel expands, and a panel in any other state collapses.
                        it.panelState =
                            if (it.panelState == PanelState.COLLAPSED) PanelState.EXPANDED else PanelState.COLLAPSED
                    }
                    handleDebugTap(null)
                    this.pendingRefresh = true
                    // This entry has no content of its own, so the tab bar is pointed back at the
                    // tab that was already selected.
                    binding?.tabHost?.selectTab(selectedTab)
                    if (vendorMenuView!!.vendorMenu == null) {
                        loadMenu()
                    }
                }
            }
        }
    }
}
