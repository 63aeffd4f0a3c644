// Stand-in for the app's minified build of Koin 2.0: t.c.b.m.a is org.koin.core.qualifier.Qualifier.
package t.c.b.m

interface a
