// Stand-in for the app's minified build of the Kotlin standard library: o.o.b.i_2 is kotlin.jvm.internal.Intrinsics;
// d = checkNotNullExpressionValue, e = checkNotNullParameter, a = areEqual, c = checkNotNull. It hands on to the real one.
package o.o.b;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {
  private i_2() {
  }

  public static void d(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void e(Object value, String paramName) {
    Intrinsics.checkNotNullParameter(value, paramName);
  }

  public static boolean a(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  public static void c(Object value) {
    Intrinsics.checkNotNull(value);
  }
}
