/*
 * Decides when to show the review prompt and tracks the usage it is based on, all in default
 * shared preferences. onAppForeground stores the first-open time, counts a session when
 * TimerState.paused is set, and stops any pending background timer. startBackgroundTimer arms that
 * timer. tryShowReviews picks a rule by how many times the prompt has opened, then schedules
 * ReviewDialogTask one second later. isReviewShowing and showNextStep find the prompt through the
 * tagged background view and the stored OverlayHolder.
 */
package review.dialog

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import android.widget.RelativeLayout
import app.main.support.MainScreenView
import app.ui.SharedPrefsWriter
import app.ui.overlay.OverlayHolder
import app.util.FlagResetTask
import app.util.ReviewConfig
import app.util.TimerState
import java.util.Timer
import kotlin.concurrent.timerTask
import net.wellavik.empresas.screens.main.MainActivity
import timber.log.Timber

// Shared preference keys and the view tag used by the review dialog
internal const val FIRST_OPEN_APP_TIMESTAMP = "FIRST_OPEN_APP_TIMESTAMP"
internal const val NUM_SESSIONS_DONE = "NUM_SESSIONS_DONE"
internal const val HAS_DONE_REVIEW = "HAS_DONE_REVIEW"
internal const val NUM_REVIEWS_VIEW_OPENED = "NUM_REVIEWS_VIEW_OPENED"
internal const val LAST_REVIEWS_VIEW_SHOW_TIMESTAMP = "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP"
internal const val TAG_BACKGROUND_VIEW = "TAG_BACKGROUND_VIEW"

class ReviewPresenter(val mainView: MainScreenView) : ReviewPrompter {

    /**
     * This cast throws if the view is not a MainActivity.
     */
    val context: Context = (mainView as MainActivity)
    /**
     * This caches the stored first-open time in memory. Zero means it has not been loaded yet, so
     * preferences are read at most once per instance.
     */
    var firstOpenTime = 0L
    var reviewsView: OverlayHolder? = null

    override fun onAppForeground() {
        if (firstOpenTime == 0L) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).contains(FIRST_OPEN_APP_TIMESTAMP)) {
                firstOpenTime = System.currentTimeMillis().apply { SharedPrefsWriter.putLong(context, FIRST_OPEN_APP_TIMESTAMP, this) }
            } else {
                firstOpenTime = PreferenceManager.getDefaultSharedPreferences(context).getLong(FIRST_OPEN_APP_TIMESTAMP, 0L)
            }
        }
        // A session is counted only when the flag is set, so a return to the foreground with the
        // flag still false adds nothing.
        if (TimerState.paused) {
            Timber.tag("LauncherVendorsAndroid").d("Vendors app was in background")
            val numSessionDone =
                PreferenceManager.getDefaultSharedPreferences(context).getInt(NUM_SESSIONS_DONE, 0) + 1
            if (NUM_SESSIONS_DONE.isNotEmpty()) {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().apply {
                        putInt(NUM_SESSIONS_DONE, numSessionDone)
                        commit()
                    }
            }
        } else {
            Timber.tag("LauncherVendorsAndroid").d("Vendors app NOT was in background")
        }
        // Any background timer is stopped and the flag is cleared, so the next session starts from
        // a clean state.
        TimerState.timerTask?.cancel()
        TimerState.timer?.cancel()
        TimerState.paused = false
    }

    override fun tryShowReviews() {
        if (!PreferenceManager.getDefaultSharedPreferences(context).contains(HAS_DONE_REVIEW)) {
            val nReviewsViewOpen = PreferenceManager.getDefaultSharedPreferences(context).getInt(NUM_REVIEWS_VIEW_OPENED, 0)
            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which is two days.
            val shouldShowReviews = when (nReviewsViewOpen) {
                //Here I should check if the dialog should be shown
                0 -> {
                    if (!PreferenceManager.getDefaultSharedPreferences(context).contains(HAS_DONE_REVIEW)) {
                        val firstOpenTimestamp =
                            PreferenceManager.getDefaultSharedPreferences(context).getLong(FIRST_OPEN_APP_TIMESTAMP, 0L)
                        (System.currentTimeMillis() - firstOpenTimestamp) >= 2 * 24 * 60 * 60 * 1000L
                    } else {
                        false
                    }.let {
                        if (it) {
                            val nSessionsDone =
                                PreferenceManager.getDefaultSharedPreferences(context).getInt(NUM_SESSIONS_DONE, 0)
                            nSessionsDone >= 10
                        } else it
                    }
                }
                // The second and third showings need more than two days since the last showing.
                // With no recorded showing, nothing is shown.
                1, 2 -> {
                    val lastShowViewTimestamp =
                        PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_REVIEWS_VIEW_SHOW_TIMESTAMP, 0L)
                    if (lastShowViewTimestamp == 0L) {
                        false
                    } else {
                        (System.currentTimeMillis() - lastShowViewTimestamp) > 2 * 24 * 60 * 60 * 1000L
                    }
                }
                // On the fourth check the key is stored, so the outer contains test skips all
                // later checks and the prompt never shows again.
                3 -> {
                    SharedPrefsWriter.putString(context, HAS_DONE_REVIEW, "X")
                    false
                }
                else -> false
            }
            if (shouldShowReviews) {
                try {
                    val container = mainView.getContainer()
                    // Without a container nothing is scheduled. Errors while scheduling are logged
                    // and then ignored.
                    if (container != null) {
                        //schedule the review dialog with a one-second delay; the timer ends once it has run
                        Timer().apply { schedule(timerTask { ReviewDialogTask(this@ReviewPresenter, container).run(); this@apply.cancel() }, 1000L) }
                    }
                } catch (e: Exception) {
                    Log.e("ReviewsDialog", "Error Opening Review Dialog", e)
                }
            }
        }
    }

    override fun isReviewShowing(): Boolean {
        // This is true while the tagged background added by ReviewDialogTask is still in the
        // container.
        return mainView.getContainer()?.findViewWithTag<RelativeLayout>(TAG_BACKGROUND_VIEW) != null
    }

    override fun startBackgroundTimer() {
        // Each call replaces the shared timer and task; onAppForeground cancels whichever pair was
        // stored last.
        TimerState.timer = Timer()
        TimerState.timerTask = FlagResetTask()
        TimerState.timer?.schedule(TimerState.timerTask, ReviewConfig.delayMillis)
    }

    override fun showNextStep() {
        // If a second step exists it is dismissed; otherwise the whole overlay is closed through
        // the router.
        if (isReviewShowing() && reviewsView != null) {
            reviewsView!!.router
                ?.let {
                    it.reviewsStep2.let { step2 ->
                        if (step2 != null) {
                            step2.dismiss()
                        } else {
                            it.dismissOverlay()
                        }
                    }
                }
        }
    }
}
