/*
 * Handles push events from the default EventBus for the main screen, deciding per lead whether to
 * run a callback script in the tab web views and keeping the Enquiries tab badge, the side menu
 * leads badge and the launcher icon badge in step with a lead count. Both lead checks read the URL
 * of the web view at item index 2 and compare it with the pushed lead id. onUploadStarted
 * registers the presenter so the two @Subscribe handlers receive CallbackIdPair and LabeledIndex
 * events on the main thread, and onUploadFinished unregisters it; events posted outside that
 * window do not reach this class. onEventCounter ends by passing the count to onUploadProgress.
 */
package app.main.support

import android.net.Uri
import android.view.View
import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter
import app.events.model.CallbackIdPair
import app.events.model.LabeledIndex
import app.events.util.isRegistered
import app.mediautil.getResourceIdFromMipmap
import app.session.SessionHelper
import app.ui.menu.TabMenuItemView
import app.util.StaticFlags
import app.util.UrlPaths
import java.util.Locale
import me.leolin.shortcutbadger.ShortcutBadger
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.weddingspot.empresas.R
import timber.log.Timber

/**
 * Implements ProgressCallbacks so that its start and finish hooks register and unregister the
 * presenter on the event bus, and its progress hook drives the launcher badge.
 */
class MainPresenter(val view: MainScreenView): ProgressCallbacks {

    /**
     * Returns true only when idLead is non-empty and the URL of item 2's web view contains both
     * the pushes path and id_solicitud=idLead. For example, idLead "42" and a pushes URL with
     * id_solicitud=42 give true. A missing binding or web view yields an empty URL and so false.
     * getItems() must hold at least three items.
     */
    fun isLeadOpenInEnquiries(idLead: String): Boolean {
        val idLead = idLead.takeIf { it.isNotEmpty() } ?: return false
        val currentUrlEnquiries = view.getItems()[2].binding?.webViewObservable?.url.orEmpty()
        return currentUrlEnquiries.contains(UrlPaths.companyUrlPushesPath)
                && currentUrlEnquiries.contains("id_solicitud=$idLead")
    }

    /**
     * Both conditions must hold: the URL check above, and getTabCount() returning 2, which is the
     * same index as the Enquiries item.
     */
    fun isUserInLeadView(idLead: String): Boolean {
        return isLeadOpenInEnquiries(idLead) && view.getTabCount() == 2
    }

    /**
     * Runs in two independent stages. The first only logs and may set StaticFlags.enabled; the
     * second picks which web views evaluate event.callback. Both stages read the same view state,
     * and setting the flag does not change which branch the second stage takes. A null event is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallback(event: CallbackIdPair?) {
        when {
            event != null -> {
                val idLead = event.idLead
                val currentTab = view.getTabCount()
                // orEmpty turns a null URL into an empty string, so the path check below logs
                // instead of throwing.
                val currentUrlEnquiriesTab = view.getCurrentUrlEnquiriesTab().orEmpty()
                // Remember a new lead that arrives for the lead opened in the Enquiries tab while another tab is shown
                when {
                    idLead.isNotEmpty() -> {
                        when {
                            currentTab != 2 -> {
                                when {
                                    currentUrlEnquiriesTab.contains(UrlPaths.companyUrlPushesPath) -> {
                                        // Any exception from Uri.parse or getQueryParameter falls
                                        // back to an empty id, which leads to the "no lead opened"
                                        // log.
                                        val idLeadEnquiries = try {
                                            Uri.parse(currentUrlEnquiriesTab).getQueryParameter("id_solicitud").orEmpty()
                                        } catch (exception: Exception) {
                                            ""
                                        }
                                        when {
                                            idLeadEnquiries.isNotEmpty() -> {
                                                // The parsed query value is compared exactly. For
                                                // ...?id_solicitud=42 and idLead "42" the flag is
                                                // set; for idLead "7" only a log line is written.
                                                when (idLeadEnquiries == idLead) {
                                                    true -> {
                                                        Timber.tag("RELOAD_TAB_MANAGER").d(
                                                            "manageNewLead -> Arrived new lead and user isn't in that tab. Save mHasNewLead = true: $idLead"
                                                        )
                                                        // Only written here, and only ever to true.
                                                        StaticFlags.enabled = true
                                                    }
                                                    false -> {
                                                        Timber.tag("RELOAD_TAB_MANAGER").d(
                                                            "manageNewLead -> Arrived new lead and user isn't in that tab, but idLead of Enquiries tab is not the lead event"
                                                        )
                                                    }
                                                }
                                            }
                                            else -> {
                                                Timber.tag("RELOAD_TAB_MANAGER").d(
                                                    "manageNewLead -> There isn't a any lead opened in Enquiries tab"
                                                )
                                            }
                                        }
                                    }
                                    else -> {
                                        Timber.tag("RELOAD_TAB_MANAGER").d(
                                            "manageNewLead -> CurrentUrlEnquiries tab is not a lead page"
                                        )
                                    }
                                }
                            }
                            else -> {
                                Timber.tag("RELOAD_TAB_MANAGER").d("manageNewLead -> User is in Enquiries Tab")
                            }
                        }
                    }
                    else -> {
                        Timber.tag("RELOAD_TAB_MANAGER").d("manageNewLead -> IdLead is empty. Don't do anything")
                    }
                }
                when {
                    // Branch order matters. The first branch covers an open lead with
                    // getTabCount() == 2, the second an open lead with any other value, and the
                    // else everything else, including an empty idLead. An empty or null callback
                    // skips script evaluation in every branch.
                    isUserInLeadView(event.idLead) -> {
                        Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCallback: User is in this lead view")
                        event.callback?.takeIf { it.isNotEmpty() }?.let { callback ->
                            val items = view.getItems()
                            // Indices 0 to 3 are fixed, so getItems() must hold at least four
                            // items or an IndexOutOfBoundsException is thrown. Unlike the else
                            // branch, items past index 3 are not reached.
                            listOf(0, 1, 2, 3).forEach { index ->
                                items[index].binding?.webViewObservable?.evaluateScript(callback)
                            }
                        }
                    }
                    isLeadOpenInEnquiries(event.idLead) && view.getTabCount() != 2 -> {
                        Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCallback: User is in this lead view but in another tab")
                        event.callback?.takeIf { it.isNotEmpty() }?.let { callback ->
                            val items = view.getItems()
                            // the Enquiries tab (index 2) is skipped
                            listOf(0, 1, 3).forEach { index ->
                                items[index].binding?.webViewObservable?.evaluateScript(callback)
                            }
                        }
                    }
                    else -> {
                        Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCallback: User is not in this lead view")
                        event.callback?.takeIf { it.isNotEmpty() }?.let { callback ->
                            view.getItems().forEach {
                                it.binding?.webViewObservable?.evaluateScript(callback)
                            }
                        }
                    }
                }
            }
            else -> Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCallback. EventCallback is null")
        }
    }


    /**
     * Applies event.index as the pending leads count in three places: the badge on tab child 2,
     * the leads item of the side menu, and the launcher icon. All three, including the launcher
     * badge, are skipped when isUserInLeadView holds for event.idLead. A null event is ignored
     * without a log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCounter(event: LabeledIndex?) {
        when {
            event != null -> {
                when {
                    // The counter is ignored while the user is on the lead whose id matches the
                    // event idLead.
                    isUserInLeadView(event.idLead) -> {
                        Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCounter. Not applying, user is in this lead page")
                    }
                    else -> {
                        Timber.tag("PUSHER_VENDORS").e("MainActivity -> onEventCounter")
                        event.index.let { numLeads ->
                            // native menu
                            // start custom tabs menu badge behavior
                            view.getTabHost()?.tab?.run {
                                getChildTabViewAt(2)?.run {
                                    (this as? TabMenuItemView)?.let {
                                        val tabBadgeMessages = it.badgeMessages
                                        // The number is shown only for a logged-in user with a
                                        // positive count. A count of 0 or below, or a logged-out
                                        // user, hides it with INVISIBLE, which keeps its layout
                                        // space.
                                        if (SessionHelper.currentUser.isLogged) {
                                            if (numLeads > 0) {
                                                tabBadgeMessages.visibility = View.VISIBLE
                                                tabBadgeMessages.text = "$numLeads"
                                            } else {
                                                tabBadgeMessages.visibility = View.INVISIBLE
                                            }
                                        } else {
                                            tabBadgeMessages.visibility = View.INVISIBLE
                                        }
                                    }
                                }
                            }
                            // end custom tabs menu badge behavior
                            // update menu item badge leads behavior
                            view.getViewModel()?.vendorMenu?.run {
                                // Stored first because the menu badge below reads the value back
                                // from vendorMenu.
                                this.numPendingLeads = event.index
                            }
                            view.getListView()?.adapter?.run {
                                for (i in 0 until this.count) {
                                    val menu = this.getItem(i) as? ItemMenu
                                    if (menu != null) {
                                        // A menu item is matched by resolving its lowercased icon
                                        // name to a mipmap resource id and comparing that with
                                        // R.mipmap.leads, so the badge follows the icon rather
                                        // than the item's position.
                                        if (view.getViewContext().getResourceIdFromMipmap(menu.icon?.lowercase(
                                                Locale.getDefault())) == R.mipmap.leads) {
                                            menu.badge = "${view.getViewModel()?.vendorMenu?.numPendingLeads}"
                                        }
                                    }
                                }
                                // Only a HeaderViewListAdapter that wraps a BaseAdapter is told to
                                // refresh; other adapter types are not notified here.
                                when (this) {
                                    is HeaderViewListAdapter -> {
                                        val wrappedAdapter = this.wrappedAdapter
                                        (wrappedAdapter as? BaseAdapter)?.run {
                                            this.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                            // end update menu item badge leads behavior
                        }
                        // Runs even when the tab host, view model or list view is missing, so the
                        // launcher badge updates independently of those lookups.
                        onUploadProgress(progress = event.index)
                    }
                }
            }
            else -> {}
        }
    }

    // Subscribes this presenter to the default event bus
    override fun onUploadStarted() {
        // The isRegistered guard keeps EventBus from throwing when the same subscriber is
        // registered a second time.
        if (!isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onUploadProgress(progress: Int) {
        when {
            // A positive count sets the launcher badge number (3 shows 3); zero or a negative
            // count removes the badge.
            progress > 0 -> ShortcutBadger.applyCount(view.getViewContext(), progress)
            else -> ShortcutBadger.removeCount(view.getViewContext())
        }
    }

    // Removes this presenter from the default event bus
    override fun onUploadFinished() {
        // Unregistering is skipped when the presenter is not registered, for example when finish
        // is called without a prior start.
        if (isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
