// Stand-in for the app's minified build of Koin 2.0: t.c.b.a is org.koin.core.Koin, the container. Its field b is the
// root Scope (t.c.b.o.a), through which every lookup goes.
package t.c.b

class a {
    @JvmField val b = t.c.b.o.a()
}
