/*
 * onCreate stores the instance first, then builds the DI module from the site URL and the stored
 * API domain, starts the remote config fetch off the main thread, and picks the first auth status
 * from the visitor cookie.
 */
package net.wellavik.empresas

import android.app.Application
import android.preference.PreferenceManager
import app.config.RemoteConfigFetcher
import app.di.ModuleDefinition
import app.mediautil.createKoinModule
import app.mediautil.getKoin
import app.session.SessionHelper
import app.ui.UrlFactory
import app.util.AppsFlyerListener
import app.util.AuthStatusGuest
import app.util.AuthStatusHolder
import app.util.AuthStatusLogged
import app.webview.ErrorConsumer
import com.appsflyer.AppsFlyerLib
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import net.wellavik.empresas.cpp.KaluesProvider
import timber.log.Timber

/**
 * The application: holds the one instance, starts the DI container, the log trees, Firebase, the
 * remote config fetch and AppsFlyer, and sets the initial auth status.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because instance is lateinit and any read of it before this line throws.
        instance = this

        // Timber logs to Logcat.
        Timber.plant(Timber.DebugTree())

        val siteUrl = UrlFactory.buildWebUrl(this)
        // Reads the same key with the same default that MainActivity's domain settings dialog
        // shows; the elvis covers a null returned by the platform call.
        val domain = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("App\$DomainApi", "api.vendorapp.example") ?: "api.vendorapp.example"
        t.c.b.f.a.b(this, listOf(createKoinModule(moduleDeclaration = ModuleDefinition(siteUrl, domain))))

        j.c.b.c.initializeApp(this, KaluesProvider.firebaseProjectApiKey("uK"),
                KaluesProvider.firebaseProjectAppId("uK"), "[PRODUCTION]")

        // Runs on an io thread; success is ignored and any error is only logged under
        // REMOTE_CONFIG, so start-up neither waits for it nor fails on it.
        Completable.create(RemoteConfigFetcher(this, FirebaseRemoteConfig.getInstance()))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, ErrorConsumer { Timber.tag("REMOTE_CONFIG").e(it) })

        AppsFlyerLib.getInstance().init("", AppsFlyerListener(), this)
        AppsFlyerLib.getInstance().start(this)

        getKoin().b.b<AuthStatusHolder>(AuthStatusHolder::class, null, null).setInitialAuthStatus(
                if (SessionHelper.hasVisitorCookie()) AuthStatusLogged() else AuthStatusGuest())
    }

    companion object {
        @JvmStatic
        lateinit var instance: MainApplication
    }
}
