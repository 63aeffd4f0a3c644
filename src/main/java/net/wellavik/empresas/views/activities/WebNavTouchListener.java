/*
 * Touch handlers for ExternalActivity's navigation controls: kind 0 goes back, kind 1 goes forward
 * and kind 2 reloads. Each acts only when the action is 1 (MotionEvent.ACTION_UP) and a WebView
 * exists. All return false, so the touch is not consumed and the view's own handling still runs.
 */
package net.wellavik.empresas.views.activities;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;


import kotlin.jvm.internal.Intrinsics;

public final class WebNavTouchListener implements View.OnTouchListener {
  public final int kind;
  public final Object owner;

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    int i = this.kind;
    if (i != 0) {
      if (i != 1) {
        if (i != 2) {
          throw null;
        }
        // A null event throws here, before the kind's action runs.
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (motionEvent.getAction() == 1) {
          ExternalActivity activity = (ExternalActivity) this.owner;
          WebView webView = activity.getWebView();
          if (webView != null) {
            webView.reload();
          }
        }
        return false;
      }
      Intrinsics.checkNotNullParameter(motionEvent, "event");
      ExternalActivity activity = (ExternalActivity) this.owner;
      WebView webView = activity.getWebView();
      if (webView != null && motionEvent.getAction() == 1 && webView.canGoForward()) {
        webView.goForward();
      }
      return false;
    }
    Intrinsics.checkNotNullParameter(motionEvent, "event");
    ExternalActivity activity = (ExternalActivity) this.owner;
    WebView webView = activity.getWebView();
    if (webView != null && motionEvent.getAction() == 1 && webView.canGoBack()) {
      WebBackForwardList list = webView.copyBackForwardList();
      ExternalActivity externalActivity = (ExternalActivity) this.owner;
      Intrinsics.checkNotNullExpressionValue(list, "webBackForwardList");
      // Takes the entry just before the current one, so current index 3 gives item 2; canGoBack
      // being true means that entry exists. The title is updated before goBack runs.
      WebHistoryItem itemAtIndex = list.getItemAtIndex(list.getCurrentIndex() - 1);
      Intrinsics.checkNotNullExpressionValue(itemAtIndex, "webBackForwardList.getIt\u2026ardList.currentIndex - 1)");
      ExternalActivity.updateTitle(externalActivity, itemAtIndex.getTitle());
      webView.goBack();
    }
    return false;
  }

  public WebNavTouchListener(final int i, final Object object) {
    super();
    this.kind = i;
    this.owner = object;
  }
}
