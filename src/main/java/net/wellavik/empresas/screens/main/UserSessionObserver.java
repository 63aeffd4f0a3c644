/*
 * Observes login and logout changes: kind 0 handles login and kind 1 handles logout, and both log
 * the event and walk MainActivity's tab stack. On login, each loaded web tab other than the
 * current fragment gets its history cleared and reloads its presenter's URL. Refreshable items are
 * removed from the stack and refreshed. On logout, MainActivity.handleLogout runs first, and then
 * the same remove-and-refresh pass runs over Refreshable items. The value passed to onChanged is
 * cast to Holder but is not otherwise read.
 */
package net.wellavik.empresas.screens.main;

import android.webkit.WebView;

import app.nav.base.NavItem;
import app.tabs.contract.Refreshable;
import app.tabs.contract.TabController;
import uk.co.weddingspot.empresas.databinding.FragmentWebviewBinding;
import app.web.client.WebViewFragment;
import app.web.client.WebViewController;
import app.store.model.Holder;

import androidx.lifecycle.Observer;

import java.util.ArrayList;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class UserSessionObserver<T> implements Observer {
  public final int kind;
  public final Object owner;

  @Override
  public final void onChanged(Object obj) {
    int kind = this.kind;
    int index = 0;
    if (kind != 0) {
      if (kind != 1) {
        throw null;
      }
      Holder holder = (Holder) obj;
      Object[] args = new Object[0];
      Timber.d("User has logged out!", args);
      MainActivity mainActivity = (MainActivity) this.owner;
      mainActivity.handleLogout();
      MainActivity activity = (MainActivity) this.owner;
      for (Object next : (ArrayList) activity.getTabStack().getItems()) {
        int nextIndex = index + 1;
        // The index can only become negative after int overflow, and then throwIndexOverflow
        // throws.
        if (index < 0) {
          CollectionsKt.throwIndexOverflow();
          throw null;
        }
        NavItem item = (NavItem) next;
        if (item instanceof Refreshable) {
          activity.getTabStack().removeAt(index);
          ((Refreshable) item).refresh();
        }
        index = nextIndex;
      }
      return;
    }
    Holder holder = (Holder) obj;
    final Object[] arr = new Object[0];
    Timber.d("User has logged in!", arr);
    final MainActivity mainActivity = (MainActivity) this.owner;
    ArrayList items = (ArrayList) mainActivity.getTabStack().getItems();
    int position = 0;
    for (Object next : items) {
      int nextPosition = position + 1;
      if (position < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      NavItem item = (NavItem) next;
      // Every TabController in the stack is cast to WebViewFragment, so a TabController of any
      // other type fails with ClassCastException.
      if (item instanceof TabController) {
        WebViewFragment fragment = (WebViewFragment) item;
        // Tabs that never loaded a URL, and the fragment now on screen, are left as they are.
        if (fragment.getHasLoadedUrl() && !Intrinsics.areEqual(fragment, mainActivity.getCurrentFragment())) {
          FragmentWebviewBinding binding = fragment.getBinding();
          if (binding != null) {
            WebView webView = binding.webViewObservable;
            if (webView != null) {
              webView.clearHistory();
            }
          }
          // The reloading flag is set before loadUrl, so the fragment is already marked as
          // reloading when the load begins.
          fragment.setReloading(true);
          WebViewController presenter = fragment.getPresenter();
          // The presenter must exist here; if it is null, checkNotNull throws.
          Intrinsics.checkNotNull(presenter);
          fragment.loadUrl(presenter.getUrl());
        }
      } else if (item instanceof Refreshable) {
        mainActivity.getTabStack().removeAt(position);
        ((Refreshable) item).refresh();
      }
      position = nextPosition;
    }
    // Notifies the stack only when its first item is Refreshable; an empty stack skips the
    // notification.
    if (items.size() > 0 && items.get(0) instanceof Refreshable) {
      mainActivity.getTabStack().notifyChanged();
    }
  }

  public UserSessionObserver(final int i, final Object object) {
    super();
    this.kind = i;
    this.owner = object;
  }
}
