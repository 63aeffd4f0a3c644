// Stand-in for com.google.android.play.core.common.PlayCoreDialogWrapperActivity (Play Core 1.x, not
// served): the activity the app enables before a review request (declared disabled in the manifest).
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
