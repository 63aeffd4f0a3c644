// Stand-in for the app's minified build of Koin 2.0: t.c.b.g.b is org.koin.core.definition.Kind.
package t.c.b.g

enum class b {
    Single
}
