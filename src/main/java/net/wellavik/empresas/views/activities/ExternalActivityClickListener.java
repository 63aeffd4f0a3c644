/*
 * Handles taps on ExternalActivity's buttons and picks the action from the kind. Kind 0 clears the
 * WebView history and loads the start URL, kind 1 finishes the activity, and kind 2 opens a share
 * chooser with the page title and URL. The data field is stored but never read.
 */
package net.wellavik.empresas.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;


import uk.co.weddingspot.empresas.R;

public final class ExternalActivityClickListener implements View.OnClickListener {
  public final int kind;
  public final Object data;
  public final Object owner;

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        String str = null;
        if (kind != 2) {
          throw null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ExternalActivity activity = (ExternalActivity) this.owner;
        WebView webView = activity.getWebView();
        // With no WebView, both the subject and the text extras are put as null.
        intent.putExtra(Intent.EXTRA_SUBJECT, webView != null ? webView.getTitle() : null);
        WebView webView2 = ((ExternalActivity) this.owner).getWebView();
        intent.putExtra(Intent.EXTRA_TEXT, webView2 != null ? webView2.getUrl() : str);
        Activity shareActivity = (ExternalActivity) this.owner;
        shareActivity.startActivity(Intent.createChooser(intent, shareActivity.getString(R.string.title_share)));
        return;
      }
      ((ExternalActivity) this.owner).finish();
      return;
    }
    ExternalActivity activity = (ExternalActivity) this.owner;
    WebView webView = activity.getWebView();
    // Does nothing when the activity has no WebView.
    if (webView != null) {
      webView.clearHistory();
      webView.loadUrl(((ExternalActivity) this.owner).getStartUrl());
    }
  }

  public ExternalActivityClickListener(final int i, final Object object, final Object object2) {
    super();
    this.kind = i;
    this.data = object;
    this.owner = object2;
  }
}
