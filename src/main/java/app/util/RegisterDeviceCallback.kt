/*
 * Callback given to register by TokenRegistrationListener; it only logs the outcome under
 * DEVICE_TOKEN.
 */
package app.util

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

class RegisterDeviceCallback : Callback<Result<*>> {
    override fun failure(error: RetrofitError?) {
        // Timber.tag applies only to the next log call, which is the warning below.
        Timber.tag("DEVICE_TOKEN")
        Timber.w(error, "registerDevice failure")
    }

    override fun success(any: Result<*>?, response: Response?) {
        Timber.tag("DEVICE_TOKEN").d("registerDevice success")
    }
}
