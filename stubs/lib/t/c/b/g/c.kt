// Stand-in for the app's minified build of Koin 2.0: t.c.b.g.c is org.koin.core.definition.Options
// (isCreatedAtStart, override).
package t.c.b.g

class c(val isCreatedAtStart: Boolean, val override: Boolean)
