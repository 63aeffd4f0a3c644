/*
 * Keeps the current User in a shared mutable field and reads cookies for one fixed host from
 * CookieManager, splitting them on ';' and trimming each entry before matching a name.
 */
package app.session

import android.webkit.CookieManager
import net.wellavik.empresas.commons.legacycode.api.models.User

object SessionHelper {

    var currentUser = User()

    fun hasVisitorCookie(): Boolean {

        if (currentUser.empId != 0) {

            return true
        }

        CookieManager.getInstance().getCookie("m.planner.example")?.split(";")?.forEach {

            val it = it.trim { char -> char <= ' ' }

            // Splitting on every '=' and dropping trailing empties means an entry "UV=" yields one
            // part and is not counted.
            val temp = it.split("=".toRegex()).dropLastWhile { part -> part.isEmpty() }

            if (temp.size > 1 && temp[0] == "UV") {

                return true
            }
        }

        return false
    }

    fun getCookieValue(cookieName: String?): String? {

        CookieManager.getInstance().getCookie("m.planner.example")?.split(";")?.forEach {

            val it = it.trim { char -> char <= ' ' }

            val keyValue = it.split("=".toRegex(), 2).dropLastWhile { part -> part.isEmpty() }

            // Split at the first '=' only, so "a=b=c" returns "b=c".
            if (keyValue.size > 1 && keyValue[0] == cookieName) {

                return keyValue[1]
            }
        }

        // Also null for a null name or an empty value.
        return null
    }
}
