// Stand-in for the app's minified build of Koin 2.0: t.c.b.g.a is org.koin.core.definition.BeanDefinition.
// Constructor (qualifier, scopeName, primaryType); b(...) sets the definition, c(...) the kind; field a_4 holds the
// secondary types (what `bind X::class` adds). A Single keeps the instance it first made.
package t.c.b.g

import kotlin.reflect.KClass

class a<T>(
    val qualifier: t.c.b.m.a?,
    scopeName: t.c.b.m.a?,
    val primaryType: KClass<*>
) {
    @JvmField val a_4 = ArrayList<KClass<*>>()
    var definition: (t.c.b.o.a.(Any?) -> T)? = null
    var kind: b? = null
    private var instance: T? = null

    fun b(definition: t.c.b.o.a.(Any?) -> T) {
        this.definition = definition
    }

    fun c(kind: b) {
        this.kind = kind
    }

    fun matches(clazz: KClass<*>, qualifier: t.c.b.m.a?): Boolean =
        this.qualifier == qualifier && (primaryType == clazz || a_4.contains(clazz))

    fun resolve(scope: t.c.b.o.a, parameters: Any?): T {
        val make = definition ?: throw IllegalStateException("No definition set for ${primaryType.qualifiedName}")
        return when (kind) {
            b.Single -> synchronized(this) { instance ?: scope.make(parameters).also { instance = it } }
            else -> scope.make(parameters)
        }
    }
}
