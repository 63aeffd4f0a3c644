package app.util

import androidx.lifecycle.MutableLiveData
import core.model.Resource

class AuthStatusHolder {

    val authStatusData = MutableLiveData<AuthStatus>()
    val loginResult = MutableLiveData<Resource<Any>>()
    val logoutResult = MutableLiveData<Resource<Any>>()

    fun setInitialAuthStatus(authStatus: AuthStatus) {
        v.a.a.c.a("Initial Auth Status is $authStatus")
        authStatusData.value = authStatus
    }
}
