/*
 * Process-wide mutable holder for a Timer, its TimerTask and a paused flag.
 */
package app.util

import java.util.Timer
import java.util.TimerTask

object TimerState {

    var timer: Timer? = null

    var timerTask: TimerTask? = null

    var paused: Boolean = false
}
