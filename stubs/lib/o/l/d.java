// Stand-in for the app's minified build of the Kotlin standard library: o.l.d is kotlin.collections.CollectionsKt;
// g() is throwIndexOverflow(). It hands on to the real one.
package o.l;

import kotlin.collections.CollectionsKt;

public final class d {
  private d() {
  }

  public static void g() {
    CollectionsKt.throwIndexOverflow();
  }
}
