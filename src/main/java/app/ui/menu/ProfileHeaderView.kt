/*
 * A menu header that shows either a login button or the vendor's profile, depending on vendorMenu.
 * Callers assign vendorMenu and then call refresh(), which switches visibilities, updates the
 * message badge on MainActivity's third tab, fills in the name, pack and logo, and installs the
 * storefront click handler. Both click listeners open URLs through MainActivity and do nothing
 * when the context is some other type.
 */
package app.ui.menu

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.databinding.ProfileHeaderBinding
import app.mediautil.loadUrl
import app.ui.AppFonts
import app.ui.UrlFactory
import app.util.UrlPaths
import net.wellavik.empresas.commons.legacycode.api.models.VendorMenu
import net.wellavik.empresas.screens.main.MainActivity

class ProfileHeaderView(
    context: Context
) : FrameLayout(context) {

    /**
     * The binding is inflated into this view on first use, which happens in init.
     */
    private val viewBinding by lazy { ProfileHeaderBinding.inflate(LayoutInflater.from(context), this, true) }

    var vendorMenu: VendorMenu? = null

    init {
        viewBinding.apply {
            loginButton.typeface = AppFonts.loadRegularTypeface(context)
            // The bold font is looked up by its resource name
            val boldFontId = context.resources.getIdentifier("proximanovabold", "font", context.packageName)
            // Falls back to Typeface.DEFAULT when getFont returns null.
            vendorName.typeface = ResourcesCompat.getFont(context, boldFontId) ?: Typeface.DEFAULT
            vendorType.typeface = AppFonts.loadRegularTypeface(context)

            loginButton.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            vendorName.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            vendorType.setTextColor(ContextCompat.getColor(context, android.R.color.white))

            // At this point vendorMenu is still null, so the header starts logged out: the login
            // button is visible and the profile is hidden.
            refresh()

            loginButton.setOnClickListener(LoginClickListener(context))
        }
    }

    fun refresh() {
        viewBinding.apply {
            // A null menu counts as logged out. That is why the !! reads below are only reached
            // when logged is true.
            val logged = vendorMenu?.isLogged ?: false
            // INVISIBLE rather than GONE keeps the space of the hidden view reserved.
            loginButton.setVisibility(if (logged) View.INVISIBLE else View.VISIBLE)
            vendorProfile.setVisibility(if (logged) View.VISIBLE else View.INVISIBLE)

            // Everything below runs only when the context is a MainActivity; otherwise the badge,
            // name, type and avatar are left untouched.
            val activity = context as? MainActivity
            if (activity != null) {
                // Looks up the child tab at index 2, the third tab. A missing link or a view of
                // another type yields null, and the badge is skipped.
                val tabMenuItem = activity.binding
                    ?.tabHost
                    ?.tab
                    ?.getChildTabViewAt(2) as? TabMenuItemView
                if (tabMenuItem != null) {
                    // With 3 pending leads while logged in, the badge is visible and reads "3".
                    // With 0 it is hidden but still reads "0". When logged out it is hidden and
                    // its text is cleared.
                    tabMenuItem.badgeMessages.visibility =
                        if (logged && vendorMenu!!.numPendingLeads > 0) View.VISIBLE else View.INVISIBLE
                    tabMenuItem.badgeMessages.text =
                        if (logged) vendorMenu!!.numPendingLeads.toString() else null
                }
                // When logged out, the previous name and type are kept but sit inside the hidden
                // vendorProfile.
                if (logged) {
                    vendorName.text = vendorMenu!!.nombre
                    vendorType.text = vendorMenu!!.packName
                }

                avatarImage.loadUrl(if (logged) vendorMenu!!.logo else null)
                if (logged) {
                    // Each logged-in refresh replaces the avatar listener. Nothing here removes it
                    // on logout.
                    avatarImage.setOnClickListener(StorefrontClickListener(activity, this, this@ProfileHeaderView))
                }
            }
        }
    }

    class LoginClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View) {
            val activity = context as? MainActivity
            if (activity != null) {
                // Opens the web base URL with the access path appended.
                activity.loadUrl(UrlFactory.buildWebUrl(context) + UrlPaths.accessPath)
            }
        }
    }

    class StorefrontClickListener(
        private val activity: MainActivity,
        binding: ProfileHeaderBinding,
        private val profileHeader: ProfileHeaderView
    ) :
        View.OnClickListener {

        override fun onClick(view: View) {
            // The URL is read from the header when the click happens, not when the listener is
            // created, so later vendorMenu changes apply; a null URL does nothing.
            val storefrontUrl = profileHeader.vendorMenu?.urlEscaparate
            if (storefrontUrl != null) {
                activity.loadUrl(storefrontUrl)
            }
        }
    }
}
