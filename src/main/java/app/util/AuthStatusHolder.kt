/*
 * Publishes auth status and login and logout outcomes as LiveData for observers.
 */
package app.util

import androidx.lifecycle.MutableLiveData
import core.model.Resource
import timber.log.Timber

class AuthStatusHolder {

    val authStatusData = MutableLiveData<AuthStatus>()
    val loginResult = MutableLiveData<Resource<Any>>()
    val logoutResult = MutableLiveData<Resource<Any>>()

    fun setInitialAuthStatus(authStatus: AuthStatus) {
        Timber.d("Initial Auth Status is $authStatus")
        // LiveData.setValue must be called on the main thread, where observers are notified.
        authStatusData.value = authStatus
    }
}
