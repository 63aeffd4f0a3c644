/*
 * Base of the tracking match types, exposing start index, end index and group index; pattern falls
 * back to a fixed compiled regex when omitted.
 */
package app.nav.tracking

import java.util.regex.Pattern

open class TrackingMatch(
        type: Int,
        val startIndex: Int,
        val endIndex: Int,
        val groupIndex: Int,
        tracking: String?,
        pattern: Pattern = Pattern.compile("not_valid_pattern"))
