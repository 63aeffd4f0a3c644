package app.web.client;

import android.view.View;


/**
 * Kinds 0 and 1 both reload the page, and kind 2 runs onBackPressed. Owner must be a
 * WebViewFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
  public final int kind;
  public final Object owner;

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          throw null;
        }
        ((WebViewFragment) this.owner).onBackPressed();
        return;
      }
      ((WebViewFragment) this.owner).reloadPage();
      return;
    }
    ((WebViewFragment) this.owner).reloadPage();
  }

  public FragmentClickListener(final int i, final Object object) {
    super();
    this.kind = i;
    this.owner = object;
  }
}
