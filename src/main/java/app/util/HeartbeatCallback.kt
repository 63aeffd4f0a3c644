/*
 * Retrofit callback for heartbeat calls that only writes a debug line under the
 * LauncherVendorsAndroid tag on success or failure.
 */
package app.util

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

class HeartbeatCallback : Callback<Result<*>> {
    override fun failure(error: RetrofitError?) {
        Timber.tag("LauncherVendorsAndroid").d("failure heartbeat")
    }

    override fun success(`object`: Result<*>, response: Response?) {
        val result = `object` as Result<*>
        Timber.tag("LauncherVendorsAndroid").d("success heartbeat")
    }
}
