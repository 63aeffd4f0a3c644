/*
 * Completion listener for the instance id request made in DeviceTokenHandler. When the request
 * succeeds and its token equals the token given at construction, it stores the token in default
 * shared preferences, registers it with the backend along with the Android ID, sets it on the
 * current user and hands it to AppsFlyer. In every other case it only logs.
 */
package app.util

import android.content.Context
import android.preference.PreferenceManager
import android.provider.Settings
import app.session.SessionHelper
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import data.legacy.DataServiceFactory
import net.wellavik.empresas.MainApplication
import timber.log.Timber

class TokenRegistrationListener<TResult>(private val token: String, private val context: Context) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            val result = task.result
            val token = result?.token
            // A null result or token never equals the non-null constructor token, so it counts as
            // a mismatch.
            if (this.token == token) {
                Timber.tag("DEVICE_TOKEN").d("Received token is from the Firebase Production project: %s", this.token)
                handleValidToken(context, token)
            } else {
                Timber.tag("DEVICE_TOKEN").d("Received token isn't from the Firebase Production project. Don't do anything with it")
            }
        } else {
            // Timber.tag is one-shot, so the error below is logged under DEVICE_TOKEN.
            Timber.tag("DEVICE_TOKEN")
            val exception = task.exception
            Timber.e(exception, "getInstanceId failed")
        }
    }

    private fun handleValidToken(context: Context, token: String?) {
        Timber.tag("DEVICE_TOKEN").d("handleValidToken: %s", token)
        val sp = PreferenceManager.getDefaultSharedPreferences(MainApplication.instance.baseContext)
        // apply writes to disk in the background, but readers of these preferences see the value
        // at once.
        sp.edit().putString("sharedPreferencesToken", token).apply()

        val androidDeviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val deviceService = DataServiceFactory.getDataService(context)
        // The request is asynchronous and RegisterDeviceCallback only logs, so the steps below run
        // whatever the outcome.
        deviceService.register(token, "2.3.1", androidDeviceId, RegisterDeviceCallback())

        SessionHelper.currentUser.deviceToken = token

        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

}
