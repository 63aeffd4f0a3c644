// Stand-in for the app's minified build of androidx.lifecycle: i.p.o_2 is androidx.lifecycle.Observer; a(t) is
// onChanged(t), so an implementation of a is called by the real LiveData.
package i.p;

import androidx.lifecycle.Observer;

public interface o_2<T> extends Observer<T> {

  void a(T t);

  @Override
  default void onChanged(T t) {
    a(t);
  }
}
