package app.util

import core.model.Resource

class AuthStatusHolder {

    val authStatusData = i.p.n_2<AuthStatus>()
    val loginResult = i.p.n_2<Resource<Any>>()
    val logoutResult = i.p.n_2<Resource<Any>>()

    fun setInitialAuthStatus(authStatus: AuthStatus) {
        v.a.a.c.a("Initial Auth Status is $authStatus")
        authStatusData.h(authStatus)
    }
}
