/*
 * Connects one browser tab's web content to the main activity. Page events and calls from page
 * scripts arrive through the WebViewController, WebAppInterface.WebAppListener and
 * KeyboardHeightWatcher.KeyboardListener callbacks, and the presenter answers by changing the
 * tab's view, the activity's menu and upload state, session data and push subscription. Most UI
 * work is posted to mainHandler, so it runs later, in posting order. The bar mode is kept in
 * visibility and reapplied by reset(). A login change flows from onLogged through cookies into
 * SessionHelper.currentUser, then to PusherManager and a device-token bind or unbind.
 */
package app.web.client

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter
import androidx.lifecycle.MutableLiveData
import app.api.RestAdapter
import app.domain.DomainConfig
import app.mediautil.getResourceIdFromMipmap
import app.pusher.PusherConnectionListener
import app.pusher.PusherManager
import app.session.SessionHelper
import app.store.model.Holder
import app.util.AuthStatusGuest
import app.util.AuthStatusHolder
import app.util.AuthStatusLogged
import app.util.KeyboardHeightWatcher
import app.util.RedirectResolver
import app.util.WebAppInterface
import net.wellavik.empresas.MainApplication
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu
import net.wellavik.empresas.commons.legacycode.api.models.Result
import net.wellavik.empresas.screens.main.MainActivity
import net.wellavik.empresas.views.activities.SliderActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber
import uk.co.weddingspot.empresas.R
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.text.Charsets.UTF_8
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * tabIndex is compared with mainActivity.selectedTab to decide whether this tab may notify
 * activityPresenter; allowMultiple is returned by isBusy and gates the login report in
 * onOverrideUrl.
 */
class WebViewPresenter(
    private val view: BrowserTabs,
    private val url: String,
    position: Int,
    private val tabIndex: Int,
    private val allowMultiple: Boolean,
    private val context: Context,
    private val mainActivity: MainActivity,
    private val mainHandler: Handler,
    private val webViewHeightHelper: KeyboardHeightWatcher,
    private val sessionManager: AuthStatusHolder,
    private val businessCookiesManager: DomainConfig
) : WebViewController, WebAppInterface.WebAppListener, KeyboardHeightWatcher.KeyboardListener {

    /**
     * Set only by requestLoginState; while it is null, onOverrideUrl has nowhere to report a
     * login.
     */
    private var liveData: MutableLiveData<Holder<Boolean>>? = null

    /**
     * Reapplies the last bar mode so the view and listener match it again; before any change that
     * mode is "both".
     */
    override fun reset() {
        onBarsVisibilityChanged(visibility)
    }

    /**
     * A page with the visitor cookie gets both bars; any other page gets only the top one.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        if (SessionHelper.hasVisitorCookie()) {
            onBarsVisibilityChanged("both")
        } else {
            onBarsVisibilityChanged("top")
        }
    }

    /**
     * Written inside the block posted by onBarsVisibilityChanged, so a read made before that block
     * runs still sees the previous mode.
     */
    private var visibility = "both"

    /**
     * Titles go through the same reload/hide step and placeholder check as setErrorMessage.
     */
    override fun setTitle(title: String) {
        setErrorMessage(title)
    }

    override fun setErrorMessage(title: String?) {
        try {
            val currentUrl = view.subtitle
            // Only true for login pages on the site's own host
            val isLoginUrl = try {
                val pageUrl = URL(currentUrl)
                val isOwnHost = try {
                    "US".equals("uK", true) && URL(currentUrl).host.endsWith("")
                } catch (t: Throwable) {
                    false
                }
                isOwnHost && pageUrl.path.contains("login")
            } catch (t: Throwable) {
                false
            }
            // A page that is not matched as a login page is reloaded while the view is enabled and
            // hidden otherwise.
            if (isLoginUrl) {
                view.hide()
            } else if (view.isEnabled()) {
                view.reload()
            } else {
                view.hide()
            }
        } catch (e: MalformedURLException) {
            if (view.isEnabled()) {
                view.reload()
            } else {
                view.hide()
            }
        }

        // A null title falls back to the view's current title, and that can be null too.
        val titleNotNull = title ?: view.currentTitle
        // Null, blank, template-marker, host-name and about:blank titles are placeholders and
        // never reach the header. The blank check trims every char up to ' ', so a title of only
        // control characters counts as blank.
        if (titleNotNull == null
            || titleNotNull.trim { it <= ' ' }.isEmpty()
            || titleNotNull.contains("#TITLE#")
            || titleNotNull.contains("planner.example")
            || ("US".equals("uK", true) && titleNotNull.contains(""))
            || titleNotNull.contains("about:blank")
        ) {
            // For a placeholder, the first tab shows its view and any other tab shows its loading
            // state.
            if (tabIndex == 0) {
                view.show()
            } else {
                view.showLoading()
            }
        } else {
            view.setHeaderTitle(titleNotNull)
        }
    }

    /**
     * The mode is stored and applied on mainHandler. "both" and "top" call dismiss, while "bottom"
     * and "none" call refresh. For the selected tab, "both" and "bottom" call onKeyboardHidden
     * (activityPresenter.onStart), and "top" and "none" call onKeyboardShown
     * (activityPresenter.onFinish).
     */
    override fun onBarsVisibilityChanged(visibility: String) {
        mainHandler.post {
            this.visibility = visibility

            when (visibility) {
                "both" -> {
                    view.dismiss()
                    if (isKeyboardVisible()) {
                        onKeyboardHidden()
                    }
                }
                "top" -> {
                    view.dismiss()
                    if (isKeyboardVisible()) {
                        onKeyboardShown()
                    }
                }
                "bottom" -> {
                    view.refresh()
                    if (isKeyboardVisible()) {
                        onKeyboardHidden()
                    }
                }
                "none" -> {
                    view.refresh()
                    if (isKeyboardVisible()) {
                        onKeyboardShown()
                    }
                }
            }
            // Runs for every mode, including an unknown string, which is still stored but changes
            // no view.
            webViewHeightHelper.notifyKeyboardState(this)
        }
    }

    /**
     * The reported height goes straight to the view's setProgress.
     */
    override fun onHeightChanged(height: Int) {
        view.setProgress(height)
    }

    /**
     * Receiver of onStart/onFinish; with null, the keyboard callbacks do nothing.
     */
    var activityPresenter: PageLoadListener? = null
    override fun setListener(activityPresenter: PageLoadListener?) {
        this.activityPresenter = activityPresenter
    }

    override fun onKeyboardShown() {
        activityPresenter?.onFinish()
    }

    override fun onKeyboardHidden() {
        activityPresenter?.onStart()
    }

    /**
     * Because of this check, only the presenter of the selected tab forwards calls to
     * activityPresenter from onBarsVisibilityChanged.
     */
    override fun isKeyboardVisible(): Boolean {
        // Ensure there's only visible shown the keyboard if it's the visible fragment
        return (mainActivity.selectedTab == tabIndex)
    }

    /**
     * getAdjustMode returns the last applied bar mode, getState the tab index and isBusy the
     * allowMultiple flag.
     */
    override fun getAdjustMode() = visibility
    override fun getState() = tabIndex
    override fun getUrl() = url
    override fun isBusy() = allowMultiple


    override fun requestLoginState(liveData: MutableLiveData<Holder<Boolean>>) {
        this.liveData = liveData
    }

    /**
     * Only "true", in any letter case, means logged in; "1" or "yes" count as logged out.
     */
    override fun onLogged(loged: String) {
        val statusLogged = loged.lowercase() == "true"
        val currentUser = SessionHelper.currentUser
        // When nothing changed, only updateToolbar runs and the session, push and bind steps are
        // skipped.
        if (currentUser.isLogged == statusLogged) {
            updateToolbar()
            return
        }

        currentUser.isLogged = statusLogged
        // webView is null unless the current fragment is a WebViewFragment with a binding, and
        // then the clearHistory calls below are skipped.
        val fragment = mainActivity.getCurrentFragment()
        val webViewFragmentNullable = fragment as? WebViewFragment
        val webView = webViewFragmentNullable?.binding?.webViewObservable

        if (statusLogged) {
            mainHandler.post {
                // Cookies are read on mainHandler. For example, "EMP_ID=42; USER_TIPO=x" sets
                // empId to 42 and userTipo to "x", and names it does not know are ignored.
                val cookies =
                    CookieManager.getInstance().getCookie("m.planner.example")

                // With no cookies for that host, nothing else in this block runs: no menu reload,
                // auth status, push setup or bind.
                if (cookies != null) {
                    for (cookie in cookies.split(";")) {
                        // Split at the first "=" only, so "UV=a=b" stores "a=b".
                        val cookiePartes = cookie.trim().split("=", limit = 2)
                        if (cookiePartes.size > 1) {
                            if (cookiePartes[0] == "EMP_ID") {
                                currentUser.empId = Integer.parseInt(cookiePartes[1])
                            }
                            if (cookiePartes[0] == "EMPL_ID") {
                                currentUser.employeeId = Integer.parseInt(cookiePartes[1])
                            }
                            if (cookiePartes[0] == "USER_TIPO") {
                                currentUser.userTipo = cookiePartes[1]
                            }
                            if (cookiePartes[0] == "UV") {
                                currentUser.uv = cookiePartes[1]
                            }
                            if (cookiePartes[0] == "PHPSESSID") {
                                currentUser.phpSessionId = cookiePartes[1]
                            }
                        }
                    }

                    // Posted again, so the menu reload and the logged-in status run after this
                    // block, and after the push setup and the bind request have started.
                    mainHandler.post {
                        RedirectResolver.dataService = null
                        mainActivity.loadMenu()
                        sessionManager.authStatusData.value = (AuthStatusLogged())
                        sessionManager.loginResult.value = (Holder(""))
                    }

                    // The push channel is the employer id read from the cookies, or the earlier
                    // value of empId if no EMP_ID cookie was present.
                    val userId = currentUser.empId.toString()
                    Timber.tag("PUSHER_VENDORS").d("---------------------------------------")
                    Timber.tag("PUSHER_VENDORS").d("*** Init Pusher...")
                    Timber.tag("PUSHER_VENDORS").d("---------------------------------------")

                    // Any failure here is only logged, so the device-token bind below still runs.
                    try {
                        PusherManager.channelId = userId
                        PusherManager.retryCount = 1
                        PusherManager.init(context)
                        val pusher = PusherManager.pusherClient
                        if (pusher != null) {
                            // An already connected client is left alone, which avoids a second
                            // connect on the shared client.
                            if (com.pusher.client.connection.ConnectionState.CONNECTED == pusher.connection?.state) {
                                Timber.tag("PUSHER_VENDORS").d("CONNECTING -> Already connected")
                            } else {
                                pusher.connect(PusherConnectionListener(pusher))
                            }
                        }
                        PusherManager.subscribe()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Timber.tag("PUSHER_VENDORS").d("startPusher -> ERROR: " + e.localizedMessage)
                    }
                    // Without a device token there is no bind, and this path does not reset the
                    // bars or clear history.
                    val token = currentUser.deviceToken
                    if (token != null) {
                        val restAdapter = RestAdapter.getInstance(context)
                        // Success and failure end the same way: queued uploads start, history is
                        // cleared and both bars are shown.
                        restAdapter.bind(currentUser.empId, token, object : Callback<Result<*>> {
                            override fun success(result: Result<*>, response: Response?) {
                                Timber.tag("LauncherVendorsAndroid").d("bind success")
                                updateToolbar()
                                webView?.clearHistory()
                                onBarsVisibilityChanged("both")
                            }

                            override fun failure(error: RetrofitError) {
                                Timber.tag("LauncherVendorsAndroid").d("bind failure")
                                updateToolbar()
                                webView?.clearHistory()
                                onBarsVisibilityChanged("both")
                            }
                        })
                    }
                }
            }
        } else {
            // The guest status and menu reload are posted, so they run after the rest of this
            // method, including the push teardown below.
            mainHandler.post {
                RedirectResolver.dataService = null
                mainActivity.loadMenu()
                sessionManager.authStatusData.value = (AuthStatusGuest())
                sessionManager.logoutResult.value = (Holder(""))
            }
            // Removes the app icon badge count once the user is logged out.
            ShortcutBadger.removeCount(mainActivity)
            Timber.tag("PUSHER_VENDORS").d("---------------------------------------")
            Timber.tag("PUSHER_VENDORS").d("*** Stop Pusher...")
            Timber.tag("PUSHER_VENDORS").d("---------------------------------------")
            PusherManager.channelId = null
            PusherManager.retryCount = 1
            val pusher = PusherManager.pusherClient
            PusherManager.pusherClient = null
            // Disconnects only from CONNECTED. The shared instance is cleared first in every case,
            // so PusherConnectionListener does not reconnect this client.
            if (pusher != null
                && pusher.connection.state == com.pusher.client.connection.ConnectionState.CONNECTED
            ) {
                pusher.disconnect()
            }
            // Without a device token there is no unbind and the bars are not switched to "top".
            val deviceToken = currentUser.deviceToken
            if (deviceToken != null) {
                val restAdapter = RestAdapter.getInstance(context)
                restAdapter.unbind(deviceToken, object : Callback<Result<*>> {
                    override fun success(result: Result<*>, response: Response?) {
                        Timber.tag("LauncherVendorsAndroid").d("unbind success")
                        webView?.clearHistory()
                        onBarsVisibilityChanged("top")
                    }

                    // History is cleared only when the unbind succeeds; a failed unbind still
                    // leaves only the top bar.
                    override fun failure(error: RetrofitError) {
                        Timber.tag("LauncherVendorsAndroid").d("unbind failure")
                        onBarsVisibilityChanged("top")
                    }
                })
            }
        }
        // Runs at once in both branches, before any of the posted work.
        updateToolbar()
    }

    /**
     * Both callback strings are Base64 text decoded as UTF-8; an empty or null one passes null on.
     */
    override fun onUpload(
        type: String,
        beforeCallback: String?,
        errorCallback: String?,
        allowMultipleUploadFiles: Boolean
    ) {
        Timber.tag("LauncherVendorsAndroid").e("type: " + type)
        Timber.tag("LauncherVendorsAndroid").e("beforeCallback: " + beforeCallback)
        Timber.tag("LauncherVendorsAndroid").e("errorCallback: " + errorCallback)
        Timber.tag("LauncherVendorsAndroid").e("allowMultiple: " + allowMultipleUploadFiles)

        val fileType = type
        mainHandler.post {
            // A finishing activity gets no picker or dialog.
            if (!mainActivity.isFinishing) {
                var secondCallback: String? = null

                if (!TextUtils.isEmpty(beforeCallback)) {
                    val decodeByte =
                        Base64.decode(
                            beforeCallback,
                            Base64.DEFAULT
                        )
                    secondCallback = String(decodeByte, UTF_8)
                }
                var lastCallback: String? = null
                if (!TextUtils.isEmpty(errorCallback)) {
                    val decodeByte =
                        Base64.decode(
                            errorCallback,
                            Base64.DEFAULT
                        )
                    lastCallback = String(decodeByte, UTF_8)
                }

                // uploadManager must already exist here, because the non-null assertions throw
                // otherwise. The type becomes the file name, the decoded beforeCallback the upload
                // key and the decoded errorCallback the upload path, and the queue starts empty.
                mainActivity.uploadManager!!.setFileName(fileType)
                mainActivity.uploadManager!!.setUploadKey(secondCallback)
                mainActivity.uploadManager!!.setUploadPath(lastCallback)
                mainActivity.uploadManager?.setQueue(arrayListOf())
                // Both video types go through the storage permission check and picker. The two
                // document types open the image dialog, and photos or any unknown type open the
                // photo dialog.
                if (TextUtils.equals(type, "VENDORS_VIDEOS_UPLOAD")) {
                    mainActivity.checkStoragePermissionAndPick(fileType, allowMultipleUploadFiles)
                } else if (TextUtils.equals(type, "VENDORS_TEMPLATE_DOCS_UPLOAD")) {
                    mainActivity.showImageUploadDialog(fileType, allowMultipleUploadFiles)
                } else if (TextUtils.equals(type, "VENDORS_LEAD_DOCS_UPLOAD")) {
                    mainActivity.showImageUploadDialog(fileType, allowMultipleUploadFiles)
                } else if (TextUtils.equals(type, "VENDORS_PHOTOS_VIDEOS_UPLOAD")) {
                    mainActivity.checkStoragePermissionAndPick(fileType, allowMultipleUploadFiles)
                } else if (TextUtils.equals(type, "VENDORS_PHOTOS_UPLOAD")) {
                    mainActivity.showPhotoUploadDialog(fileType, allowMultipleUploadFiles)
                } else {
                    mainActivity.showPhotoUploadDialog(fileType, allowMultipleUploadFiles)
                }
            }
        }
    }

    /**
     * Starts queued uploads on mainHandler, but only once mainActivity.uploaderType is set.
     */
    fun updateToolbar() {
        if (mainActivity.uploaderType != null) {
            mainHandler.post { mainActivity.uploadManager?.startUploads(mainActivity) }
        }
    }

    /**
     * Only logs that the guest layer was shown; flags and reducedTerms are not used.
     */
    override fun onGuestLayerShown(flags: Int, reducedTerms: Boolean) {
        Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - appShowGuestLayer")
    }

    override fun onUrlChanged(url: String) {

    }


    /**
     * Reports a login to the requested LiveData only when allowMultiple is set and the visitor
     * cookie exists.
     */
    override fun onOverrideUrl(url: String?) {
        if (allowMultiple) {
            if (SessionHelper.hasVisitorCookie()) {
                Timber.tag("LauncherVendorsAndroid").d("User logged!!! Via Should")
                liveData?.value = (Holder(true))
            }
        }
    }


    /**
     * data is Base64 JSON; decoding happens on the calling thread and parsing on mainHandler.
     */
    override fun onAppStats(action: String, data: String) {
        val decode = Base64.decode(data, Base64.DEFAULT)
        val encodedData = String(decode, UTF_8)

        Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - action: " + action + " data: " + encodedData)

        // Without a vendor menu the stats are dropped.
        val vendorMenu = mainActivity.vendorMenuView?.vendorMenu
        if (vendorMenu != null) {
            mainHandler.post {
                try {
                    val obj: JSONObject = JSONObject(encodedData)
                    val users = vendorMenu
                    // Only "STATS_VENDOR_INFO" is handled; every other action is parsed and then
                    // ignored.
                    when (action) {
                        "STATS_VENDOR_INFO" -> {
                            // Each getX throws JSONException when its key is missing or has the
                            // wrong type. Fields set before that stay updated, and the badges,
                            // list refresh and progress call are skipped.
                            users.isLogged = obj.getBoolean("isLogged")
                            users.urlEscaparate = obj.getString("urlEscaparate")
                            users.logo = obj.getString("logo")
                            users.nombre = obj.getString("nombre")
                            users.type = obj.getString("type")
                            users.numPendingLeads = obj.getInt("numPendingLeads")
                            users.faqsPendientes = obj.getString("faqsPendientes")
                            users.numPromos = obj.getString("numPromos")
                            users.numEventos = obj.getString("numEventos")
                            users.numReviews = obj.getInt("numReviews")
                            users.packName = obj.getString("packName")
                            val view = mainActivity.vendorMenuView
                            if (view != null) {
                                view.refresh()
                            }
                            // Walks every adapter position, including header rows, and only
                            // ItemMenu entries get a badge.
                            val counts = mainActivity.listView?.adapter?.count ?: 0
                            for (i in 0 until counts) {
                                val item =
                                    mainActivity.listView?.adapter?.getItem(i)
                                if (item is ItemMenu) {
                                    // The icon name is lower-cased and resolved to a mipmap id;
                                    // the five known ids each take one counter, for example
                                    // numPendingLeads 3 gives the leads item the badge "3".
                                    val id =
                                        MainApplication.instance.getResourceIdFromMipmap(
                                            item.icon?.lowercase(Locale.getDefault())
                                        )
                                    when (id) {
                                        R.mipmap.leads -> {
                                            item.badge = users.numPendingLeads.toString()
                                        }
                                        R.mipmap.promos -> {
                                            item.badge = users.numPromos
                                        }
                                        R.mipmap.reviews -> {
                                            item.badge = users.numReviews.toString()
                                        }
                                        R.mipmap.events -> {
                                            item.badge = users.numEventos
                                        }
                                        R.mipmap.faqs -> {
                                            item.badge = users.faqsPendientes
                                        }
                                    }
                                }
                            }
                            // Only a HeaderViewListAdapter wrapping a BaseAdapter is told to
                            // redraw; other adapters keep their old badges until something else
                            // refreshes them.
                            val adapter = mainActivity.listView?.adapter as? HeaderViewListAdapter
                            val baseAdapter = adapter?.wrappedAdapter as? BaseAdapter
                            baseAdapter?.notifyDataSetChanged()

                            // numPendingLeads is read again from the JSON and reported as the
                            // upload progress value.
                            if (mainActivity.uploadLifecycle != null) {
                                mainActivity.uploadLifecycle?.onUploadProgress(obj.getInt("numPendingLeads"))
                            }
                        }
                    } // when

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * The current fragment must be a WebViewFragment, because the cast throws otherwise; data is
     * Base64 text decoded as UTF-8.
     */
    override fun onAppGallery(action: String, data: String) {
        val decode = Base64.decode(data, Base64.DEFAULT)
        val encodedData = String(decode, UTF_8)
        Timber.tag("LauncherVendorsAndroid").d("JavascriptInterface - action: " + action + ", data: " + encodedData)
        val fragment = mainActivity.getCurrentFragment()
        val webViewFragment = fragment as WebViewFragment
        when (action) {
            "GALLERY_EXTENDED" -> try {
                // The three reads check that the keys exist. If any is missing, JSONException is
                // caught and the stored gallery is not replaced.
                val jsonData = JSONObject(encodedData)
                val useAnalytics = jsonData.getBoolean("use_analytics")
                val reduced = jsonData.getString("reduced")
                val path = jsonData.getString("path")
                // Items are built from the whole decoded JSON on mainHandler and stored as a new
                // ArrayList.
                mainHandler.post {
                    val items = GalleryItem.serializeGalleryItems(encodedData)
                    webViewFragment.galleryItems = ArrayList(items!!)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            "GALLERY_ITEM" -> {
                mainHandler.post {
                    // The payload is a plain index, so "2" opens the slider at position 2; text
                    // that is not a number makes toInt throw.
                    val position = encodedData.toInt()
                    // Nothing opens until a non-empty gallery has been stored by a
                    // "GALLERY_EXTENDED" call.
                    if (webViewFragment.galleryItems != null && webViewFragment.galleryItems!!.size != 0) {
                        val showVideo =
                            Intent(webViewFragment.activity, SliderActivity::class.java)
                        showVideo.putParcelableArrayListExtra(
                            "SliderActivity\$GalleryItems",
                            webViewFragment.galleryItems
                        )
                        showVideo.putExtra("SliderActivity\$GalleryPosition", position)
                        webViewFragment.startActivity(showVideo)
                    }
                }
            }
        }
    }

}
