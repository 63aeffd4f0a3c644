package upgrade

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.config.ConfigHolder
import app.databinding.UpgradeLayerBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.empresas.screens.upgrade.UpgradeLayerActivity

class UpgradeClickListener(
    configHolder: ConfigHolder,
    binding: UpgradeLayerBinding, val activity: UpgradeLayerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            // Any failure, such as no app able to open the URL, is caught and logged, and the click
            // then does nothing more.
            try {
                // The store URL comes from the Remote Config key "upgrade_screen_appstore_url".
                val urlWebView = FirebaseRemoteConfig.getInstance().getString("upgrade_screen_appstore_url")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlWebView)))
            } catch (e: Exception) {
                Log.e("UpgradeLayer", "Store link could not be opened", e)
            }
        }
    }
}
