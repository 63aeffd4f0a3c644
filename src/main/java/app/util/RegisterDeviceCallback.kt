package app.util

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class RegisterDeviceCallback : Callback<Result<*>> {
    override fun failure(error: RetrofitError?) {
        v.a.a.a("DEVICE_TOKEN")
        for (tree in v.a.a.b!!) {
            tree.d(error, "registerDevice failure")
        }
    }

    override fun success(any: Result<*>?, response: Response?) {
        val result = any as Result<*>?
        v.a.a.a("DEVICE_TOKEN").a("registerDevice success")
    }
}
