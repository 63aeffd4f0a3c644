/*
 * Adds a matchId to TrackingMatch and requires a non-null tracking string, which the base class
 * would also accept as null.
 */
package app.nav.tracking

import java.util.regex.Pattern

open class TrackingMatchWithId(
        type: Int,
        startIndex: Int,
        endIndex: Int,
        groupIndex: Int,
        val matchId: Int,
        tracking: String,
        pattern: Pattern) : TrackingMatch(type, startIndex, endIndex, groupIndex, tracking, pattern)
