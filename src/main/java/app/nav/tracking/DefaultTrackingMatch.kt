/*
 * Tracking match built from index data only, passing a null tracking value and the default pattern
 * to TrackingMatch.
 */
package app.nav.tracking

class DefaultTrackingMatch(
        type: Int,
        startIndex: Int,
        endIndex: Int,
        groupIndex: Int,
) : TrackingMatch(type,startIndex, endIndex, groupIndex, null)
