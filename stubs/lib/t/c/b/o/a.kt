// Stand-in for the app's minified build of Koin 2.0: t.c.b.o.a is org.koin.core.scope.Scope (the root scope);
// b(clazz, qualifier, parameters) is get(clazz, qualifier, parameters): the definition whose primary or a secondary
// type is clazz makes (or, for a Single, gives back) the instance.
package t.c.b.o

import kotlin.reflect.KClass

class a {
    private val definitions = ArrayList<t.c.b.g.a<*>>()

    fun a(definition: t.c.b.g.a<*>) {
        synchronized(definitions) { definitions.add(definition) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> b(clazz: KClass<*>, qualifier: t.c.b.m.a?, parameters: (() -> Any?)?): T {
        val definition = synchronized(definitions) { definitions.firstOrNull { it.matches(clazz, qualifier) } }
            ?: throw IllegalStateException("No definition found for class '${clazz.qualifiedName}'. Check your module definitions.")
        return definition.resolve(this, parameters?.invoke()) as T
    }
}
