/*
 * Timer task that, when run, sets the shared TimerState.paused flag to true.
 */
package app.util

import java.util.TimerTask

class FlagResetTask : TimerTask() {

    override fun run() {
        TimerState.paused = true
    }
}
