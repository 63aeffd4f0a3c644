/*
 * Implements the AppsFlyer conversion listener with empty bodies, so attribution and conversion
 * results and failures are all received and ignored.
 */
package app.util

import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerListener : AppsFlyerConversionListener {

    override fun onAppOpenAttribution(conversionData: Map<String, String>) {}

    override fun onAttributionFailure(errorMessage: String) {}

    override fun onConversionDataFail(errorMessage: String) {}

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {}
}
