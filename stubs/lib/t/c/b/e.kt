// Stand-in for the app's minified build of Koin 2.0: t.c.b.e is org.koin.core.KoinComponent; g() is getKoin(), which
// by default is the Koin of the started global context.
package t.c.b

interface e {
    fun g(): a = t.c.b.f.a.a().a_4
}
