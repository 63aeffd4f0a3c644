/*
 * Session state of the current user, mapped to JSON by Gson. Clearing the login flag also resets
 * the fields tied to that login.
 */
package net.wellavik.empresas.commons.legacycode.api.models

import com.google.gson.annotations.SerializedName

class User {
    @SerializedName("isLogged")
    var isLogged: Boolean = false
        set(value) {
            field = value
            if(!value){
                uv = null
                userTipo = null
                empId = 0
            }
        }

    @SerializedName("uv")
    var uv: String? = null

    @SerializedName("userTipo")
    var userTipo: String? = null

    @SerializedName("empId")
    var empId: Int = 0

    @SerializedName("idCustomUser")
    var idCustomUser: String? = null

    @SerializedName("deviceToken")
    var deviceToken: String? = null

    @SerializedName("employeeId")
    var employeeId: Int = 0

    @SerializedName("phpSessionId")
    var phpSessionId: String? = null

    @SerializedName("userAgent")
    var userAgent: String? = null

}
