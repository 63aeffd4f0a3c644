// Stand-in for the app's minified build of Koin 2.0: t.c.b.g.c is org.koin.core.definition.Options; its flags
// (isCreatedAtStart, override) are taken and not kept, as nothing reads them.
package t.c.b.g

class c(isCreatedAtStart: Boolean, override: Boolean)
