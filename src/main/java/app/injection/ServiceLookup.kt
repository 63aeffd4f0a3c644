package app.injection

/**
 * Each call resolves the service anew from its type, qualifier and parameters supplier.
 */
class ServiceLookup(
    val serviceType: Class<*>,
    val qualifier: t.c.b.m.a?,
    val parameters: (() -> Any?)?
) : () -> Any? {

    override fun invoke(): Any? {
        val type = serviceType.kotlin
        // A null result is looked up once more against the global context
        return t.c.b.f.a.a().a_4.b.b(type, qualifier, parameters)
            ?: t.c.b.f.a.a().a_4.b.b(type, qualifier, parameters)
    }
}
