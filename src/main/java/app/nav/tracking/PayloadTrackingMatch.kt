/*
 * Tracking match carrying a payload of any type T; out T lets a PayloadTrackingMatch of a subtype
 * be used where one of its supertype is expected.
 */
package app.nav.tracking

import java.util.regex.Pattern

class PayloadTrackingMatch<out T>(
        type: Int,
        startIndex: Int,
        endIndex: Int,
        groupIndex: Int,
        val payload: T,
        matchId: Int,
        tracking: String,
        pattern: Pattern
) : TrackingMatchWithId(type, startIndex, endIndex, groupIndex, matchId, tracking, pattern)
