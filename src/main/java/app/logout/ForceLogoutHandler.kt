/*
 * Contract for deciding on a forced logout and for recording one.
 */
package app.logout

interface ForceLogoutHandler {

    fun checkForceLogout(hasToLogoutENABLED: Boolean, onHasToLogout: (String) -> Unit)

    fun markForcedLogout()
}
