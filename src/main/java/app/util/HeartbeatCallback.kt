package app.util

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class HeartbeatCallback : Callback<Result<*>> {
    override fun failure(error: RetrofitError?) {
        v.a.a.a("LauncherVendorsAndroid").a("failure heartbeat")
    }

    override fun success(`object`: Result<*>, response: Response?) {
        val result = `object` as Result<*>
        v.a.a.a("LauncherVendorsAndroid").a("success heartbeat")
    }
}
