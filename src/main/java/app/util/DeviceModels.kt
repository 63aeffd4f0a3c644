/*
 * Builds on first access a one-entry string map, "HUAWEI" to "ALE-L21", using the default
 * synchronized lazy.
 */
package app.util

object DeviceModels {

    val deviceModels: Map<String, String> by lazy {
        mapOf(
                "HUAWEI" to "ALE-L21"
        )
    }
}
