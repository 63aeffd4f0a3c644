// Stand-in for the app's minified build of Koin 2.0: t.c.b.k.a is org.koin.core.module.Module; a(definition, options)
// is declareDefinition.
package t.c.b.k

class a(createdAtStart: Boolean, override: Boolean) {
    val definitions = ArrayList<t.c.b.g.a<*>>()

    fun <T> a(definition: t.c.b.g.a<T>, options: t.c.b.g.c) {
        definitions.add(definition)
    }
}
