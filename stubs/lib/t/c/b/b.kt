// Stand-in for the app's minified build of Koin 2.0: t.c.b.b is org.koin.core.KoinApplication; field a_4 is its koin.
package t.c.b

class b {
    @JvmField val a_4 = a()
}
