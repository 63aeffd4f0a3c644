/*
 * Gson naming strategy that drops a field name's first character and lowercases the second.
 */
package app.util

import com.google.gson.FieldNamingStrategy
import java.lang.reflect.Field

object FieldNameMapper : FieldNamingStrategy {

    override fun translateName(field: Field): String {
        // For example "mUserName" becomes "userName"; a name shorter than two characters throws
        // from substring.
        return field.name.substring(1, 2).toLowerCase() + field.name.substring(2)
    }

}
