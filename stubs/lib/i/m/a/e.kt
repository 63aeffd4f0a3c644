// Stand-in for the app's minified build of androidx.fragment: i.m.a.e is androidx.fragment.app.FragmentActivity.
package i.m.a

typealias e = androidx.fragment.app.FragmentActivity
