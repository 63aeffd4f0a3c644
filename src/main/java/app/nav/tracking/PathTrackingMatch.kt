/*
 * Tracking match that carries a path string on top of the id, tracking value and pattern handled
 * by TrackingMatchWithId.
 */
package app.nav.tracking

import java.util.regex.Pattern

class PathTrackingMatch(
        type: Int,
        startIndex: Int,
        endIndex: Int,
        groupIndex: Int,
        val path: String,
        matchId: Int,
        tracking: String,
        pattern: Pattern) : TrackingMatchWithId(type, startIndex, endIndex, groupIndex, matchId, tracking, pattern)
