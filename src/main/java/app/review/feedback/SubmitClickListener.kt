/*
 * Handles the send tap on the feedback form. The first tap marks the state as sent, writes
 * HAS_DONE_REVIEW, and then either dismisses at once on blank text or submits the review through
 * the API service. The request carries the device name, app version, OS release, employee id and a
 * push token. ReviewSubmitCallback dismisses the view on either outcome.
 */
package app.review.feedback

import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.view.View
import app.review.binding.ReviewStep2Binding
import app.session.SessionHelper
import app.ui.SharedPrefsWriter

class SubmitClickListener(private val binding: ReviewStep2Binding, private val step2View: ReviewStep2View) :
        View.OnClickListener {

    override fun onClick(view: View) {
        val state = step2View.state
        val text = binding.etReviewsStep2.text.toString().trim()
        // The flag is set before any branch, so repeated taps do nothing, even while a request is
        // still in flight or after blank text.
        if (!state.sent) {
            state.sent = true
            SharedPrefsWriter.putString(state.context, "HAS_DONE_REVIEW", "X")
            if (text.isNotEmpty()) {
                // Client Send Info to Review Implementation
                val deviceName: String = run {
                    val manufacturer = Build.MANUFACTURER
                    val model = Build.MODEL
                    // For example, manufacturer "samsung" with model "SM-G960F" gives "Samsung
                    // SM-G960F", while model "Pixel 5" starting with manufacturer "Pixel" is used
                    // alone.
                    if (model.startsWith(manufacturer)) {
                        capitalize(model)
                    } else {
                        capitalize(manufacturer) + " " + model
                    }
                }.takeIf { it.isNotEmpty() }.orEmpty()
                val appVersionName = state.context.let {
                    try {
                        it.packageManager.getPackageInfo(it.packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }
                }.takeIf { it.isNotEmpty() }.orEmpty()
                val apiService = ApiServiceFactory.create(state.context)
                val empId = SessionHelper.currentUser.empId.toString()
                val osVersion = Build.VERSION.RELEASE
                // A null or empty session token falls back to the stored "sharedPreferencesToken",
                // and a missing stored value becomes "".
                val gcmRegId = SessionHelper.currentUser.deviceToken.orEmpty().ifEmpty {
                    PreferenceManager.getDefaultSharedPreferences(state.context)
                        .getString("sharedPreferencesToken", null)
                }.orEmpty()
                val review = ReviewSubmitCallback(state)
                apiService.sendReview("1", text, empId, appVersionName, osVersion, deviceName, gcmRegId, review)
            } else {
                state.view.dismiss()
            }
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    private fun capitalize(str: String): String {
        if (str.isEmpty()) {
            return str
        }
        val phrase = StringBuilder()
        var capitalizeNext = true
        for (c in str.toCharArray()) {
            // Non-letters keep the pending capital, so "1st place" becomes "1St Place".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c))
                capitalizeNext = false
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                phrase.append(c)
            }
        }
        return phrase.toString()
    }
}
