package app.screens

import android.content.Intent
import android.widget.Button
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.empresas.screens.upgrade.UpgradeLayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun
import uk.co.weddingspot.empresas.R
import java.io.File
import java.util.Properties

/** The upgrade layer's button opens the store URL that remote config holds (no code starts the screen). */
@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest {

    @Test
    fun upgradeButtonOpensStoreUrlFromRemoteConfig() {
        val key = "upgrade_screen_appstore_url"
        val storeUrl = Properties().apply { File(System.getProperty("remote.config.file")).reader().use { load(it) } }
                .getProperty(key)
        val activity = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup().get()
        // The application's start fetches and activates remote config in the background.
        assertTrue(AppRun.idle(10_000) { FirebaseRemoteConfig.getInstance().getString(key).isNotEmpty() })

        activity.findViewById<Button>(R.id.upgradeButton).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(storeUrl, started.dataString)
    }
}
