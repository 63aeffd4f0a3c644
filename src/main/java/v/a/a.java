/*
 * Holds a volatile array of b instances and c, a b that forwards each call to every element of the
 * array read at call time. a(tag) stores the tag in each element's thread-local and returns c. The
 * class is static only, and its constructor throws.
 */
package v.a;

import java.util.ArrayList;

public final class a {
  /**
   * The shared empty array is the starting value, so forwarding loops run zero times until the
   * array is replaced.
   */
  public static final b[] a_4 = new b[0];
  public static volatile b[] b;
  public static final b c;

  static {
    new ArrayList<>();
    b = a_4;
    // Forwards every call to all planted trees
    c = new b() {
      @Override
      public void a(String message, Object... args) {
        // The volatile field is read once, so the loop runs over that snapshot even if the array
        // is swapped mid-call.
        b[] trees = a.b;
        for (b tree : trees) {
          tree.a(message, args);
        }
      }

      @Override
      public void b(Throwable t, String message, Object... args) {
        b[] trees = a.b;
        for (b tree : trees) {
          tree.b(t, message, args);
        }
      }

      @Override
      public void c(Throwable t) {
        b[] trees = a.b;
        for (b tree : trees) {
          tree.c(t);
        }
      }

      @Override
      public void d(Throwable t, String message, Object... args) {
        b[] trees = a.b;
        for (b tree : trees) {
          tree.d(t, message, args);
        }
      }

      @Override
      public void e(String message, Object... args) {
        b[] trees = a.b;
        for (b tree : trees) {
          tree.e(message, args);
        }
      }
    };
  }

  public a() {
    throw new AssertionError("No instances.");
  }

  // Sets the tag for the next call on every planted tree
  public static b a(String tag) {
    b[] trees = b;
    for (b tree : trees) {
      tree.a_4.set(tag);
    }
    return c;
  }

  public abstract static class b {
    /**
     * Holds one tag per thread, so tags set on different threads do not overwrite each other.
     */
    public final ThreadLocal<String> a_4 = new ThreadLocal<>();

    public abstract void a(String message, Object... args);

    public abstract void b(Throwable t, String message, Object... args);

    public abstract void c(Throwable t);

    public abstract void d(Throwable t, String message, Object... args);

    public abstract void e(String message, Object... args);
  }
}
