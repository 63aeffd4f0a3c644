// Stand-in for the app's minified build of androidx.fragment: i.m.a.a is androidx.fragment.app.BackStackRecord, the
// FragmentTransaction that beginTransaction() gives; it hands on to a real transaction of the wrapped manager.
// b = add(id, fragment), g = doAddOp(id, fragment, tag, op) with op 1 = add, h = hide, i = remove, k = show,
// d = commit(), f = commitNowAllowingStateLoss().
package i.m.a

import androidx.fragment.app.Fragment

class a(manager: j_2) {
    private val transaction = manager.fm.beginTransaction()

    fun b(containerViewId: Int, fragment: Fragment): a = also { transaction.add(containerViewId, fragment) }

    fun g(containerViewId: Int, fragment: Fragment, tag: String?, opcmd: Int) {
        transaction.add(containerViewId, fragment, tag)
    }

    fun h(fragment: Fragment): a = also { transaction.hide(fragment) }

    fun i(fragment: Fragment): a = also { transaction.remove(fragment) }

    fun k(fragment: Fragment): a = also { transaction.show(fragment) }

    fun d(): Int = transaction.commit()

    fun f() {
        transaction.commitNowAllowingStateLoss()
    }
}
